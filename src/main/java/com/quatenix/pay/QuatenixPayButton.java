package com.quatenix.pay;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.quatenix.pay.handler.EventHandler;
import com.quatenix.pay.handler.payment.QuatenixAuthorizeHandler;
import com.quatenix.pay.logger.QuatenixLogger;
import com.quatenix.pay.model.payment.QuatenixTransaction;
import com.quatenix.pay.model.security.QuatenixAuthenticator;
import com.quatenix.pay.theming.QuatenixTheme;
import com.quatenix.pay.widget.PayButtonWidget;
import com.quatenix.pay.widget.PayWithBanksButtonWidget;
import com.quatenix.pay.widget.PaymentWidget;
import com.quatenix.pay.worker.statics.EnvironmentWorker;
import com.quatenix.pay.worker.statics.EventWorker;
import com.quatenix.pay.worker.statics.ThemeWorker;

/**
 * Entry point for the payment button. Instance methods forward to the wrapped widget. The static
 * setters are not tied to any instance: they forward to the statics workers and logger, so they
 * affect every button.
 */
public class QuatenixPayButton {

    public enum Environment {
        PRODUCTION,
        SANDBOX,
        DEVELOPMENT,
        LOCAL
    }

    public enum Events {
        START_PAY,
        VALID_CARD_FORM,
        INVALID_CARD_FORM,
        CARDSTORAGE_LOADED
    }

    private PaymentWidget widget;
    private WebView webView;

    /**
     * The widget is chosen by the factory methods; the constructors stay private so callers go
     * through create or createWithBanks.
     */
    private QuatenixPayButton(PaymentWidget widget) {
        this.widget = widget;
    }

    private QuatenixPayButton(PaymentWidget widget, WebView webView) {
        this.widget = widget;
        this.webView = webView;
    }

    /**
     * Creates an instance of Quatenix Pay Button
     * @param containerView placeholder (ViewGroup), a container housing QuatenixPayButton
     * @return An instance of Quatenix Pay Button
     */
    public static QuatenixPayButton create(ViewGroup containerView) {
        System.out.println("Using QuatenixButton version: 1.1.2");
        PaymentWidget widget = new PayButtonWidget(containerView);
        return new QuatenixPayButton(widget);
    }

    public static QuatenixPayButton create(ViewGroup containerView, WebView webView) {
        System.out.println("Using QuatenixButton version: 1.1.2");
        PaymentWidget widget = new PayButtonWidget(containerView);
        return new QuatenixPayButton(widget, webView);
    }

    /**
     * Creates an instance of Pay with Banks Button
     * @param containerView placeholder (ViewGroup), a container housing QuatenixPayButton with Banks
     * @return An instance of QuatenixPayButton With Banks
     */
    public static QuatenixPayButton createWithBanks(ViewGroup containerView) {
        PaymentWidget widget = new PayWithBanksButtonWidget(containerView);
        return new QuatenixPayButton(widget);
    }

    public static QuatenixPayButton createWithBanks(ViewGroup containerView, WebView webView) {
        PaymentWidget widget = new PayWithBanksButtonWidget(containerView);
        return new QuatenixPayButton(widget, webView);
    }

    /**
     * Set the authorize and capture transaction. Requires authentication and response handler
     * @param authenticator the account used to authenticate transaction(s)
     * @param transaction contains transaction details for authorize and capture (required)
     * @param responseHandler the response of processing the the transaction
     */
    public void configure(QuatenixAuthenticator authenticator, QuatenixTransaction transaction, QuatenixAuthorizeHandler responseHandler) {
        // This overload gives the widget the WebView passed to create, or null when none was.
        widget.configure(authenticator, transaction, webView, responseHandler);
    }

    /**
     * Set the authorize and capture transaction. Requires authentication and response handler
     * @param authenticator the account used to authenticate transaction(s)
     * @param transaction contains transaction details for authorize and capture (required)
     * @param webView used for user interface/payment
     * @param responseHandler the response of processing the the transaction
     */
    public void configure(QuatenixAuthenticator authenticator, QuatenixTransaction transaction, WebView webView, QuatenixAuthorizeHandler responseHandler) {
        widget.configure(authenticator, transaction, webView, responseHandler);
    }

    /**
     * Executes the transaction specified
     * @see #configure(QuatenixAuthenticator, QuatenixTransaction, QuatenixAuthorizeHandler)
     */
    public void pay() {
        // Call configure first: the authenticator, transaction and handler reach the widget only
        // through configure.
        widget.pay();
    }

    /**
     *
     * @return check the user has primary card
     */
    public Boolean hasPrimaryCard() {
        return widget.hasPrimaryCard();
    }

    /**
     * Executes the transaction using the Primary Card
     */
    public void payWithPrimaryCard() {
        widget.payWithPrimaryCard();
    }

    /**
     * Set your theme (branding)
     * @param theme - refer to QuatenixTheme
     */
    public static void setTheme(QuatenixTheme theme) {
        // Set the theme before creating a button. The card decorators read
        // ThemeWorker.getCurrentTheme() in their constructors, so a later change does not recolour
        // parts already built.
        ThemeWorker.setCurrentTheme(theme);
    }

    /**
     * Set environment
     * @param environment - use PRODUCTION for release
     */
    public static void setEnvironment(Environment environment) {
        // Maps the public enum onto the worker's own enum one to one. A constant added here
        // without a case is silently ignored. A null environment throws NullPointerException at
        // the switch.
        switch (environment) {
            case PRODUCTION:
                EnvironmentWorker.setEnvironment(EnvironmentWorker.Environment.PRODUCTION);
                break;
            case SANDBOX:
                EnvironmentWorker.setEnvironment(EnvironmentWorker.Environment.SANDBOX);
                break;
            case DEVELOPMENT:
                EnvironmentWorker.setEnvironment(EnvironmentWorker.Environment.DEVELOPMENT);
                break;
            case LOCAL:
                EnvironmentWorker.setEnvironment(EnvironmentWorker.Environment.LOCAL);
                break;
        }
    }

    /**
     * Debug/trace
     * @param enabled - whether debug logging is enabled
     */
    public static void debug(Boolean enabled) {
        QuatenixLogger.setDebugEnabled(enabled);
    }

    /**
     * Sets the event handler
     * @param eventHandler receives the SDK events
     */
    public static void setListener(EventHandler eventHandler) {
        // Only one listener is held through EventWorker for all buttons; a second call goes to the
        // same static setter.
        EventWorker.setListener(eventHandler);
    }

}
