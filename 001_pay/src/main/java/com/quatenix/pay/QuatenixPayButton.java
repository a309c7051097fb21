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
 * Public entry point. Instances wrap one PaymentWidget, while the static setters below change
 * process-wide state that every button shares.
 */
public class QuatenixPayButton {
    private PaymentWidget widget;
    private WebView webViewForRedirectPamynet;

    private QuatenixPayButton(PaymentWidget widget) {
        this.widget = widget;
    }
    private QuatenixPayButton(PaymentWidget widget, WebView webView) {
        this.widget = widget;
        this.webViewForRedirectPamynet = webView;
    }
    /**
     * Both create overloads build the same card widget. The WebView variant only stores the view
     * on this object.
     */
    public static QuatenixPayButton create(ViewGroup containerView) {
        System.out.println("Using QuatenixButton version: 1.1.2");
        PaymentWidget widget = new PayButtonWidget(containerView);
        QuatenixPayButton button = new QuatenixPayButton(widget);
        return button;
    }
    public static QuatenixPayButton create(ViewGroup containerView, WebView webView) {
        System.out.println("Using QuatenixButton version: 1.1.2");
        PaymentWidget widget = new PayButtonWidget(containerView);
        QuatenixPayButton button = new QuatenixPayButton(widget, webView);
        return button;
    }
    /**
     * Same as create, but backed by the bank-payment widget instead of the card widget.
     */
    public static QuatenixPayButton createWithBanks(ViewGroup containerView) {
        PaymentWidget widget = new PayWithBanksButtonWidget(containerView);
        QuatenixPayButton button = new QuatenixPayButton(widget);
        return button;
    }
    
    public static QuatenixPayButton createWithBanks(ViewGroup containerView, WebView webView) {
        PaymentWidget widget = new PayWithBanksButtonWidget(containerView);
        QuatenixPayButton button = new QuatenixPayButton(widget, webView);
        return button;
    }
    /**
     * Passes null as the WebView, so the widget is configured without a view for this flow.
     */
    public void configure(QuatenixAuthenticator authenticator, QuatenixTransaction transaction, QuatenixAuthorizeHandler handler) {
        this.widget.configure(authenticator, transaction, null, handler);
    }
    public void configure(QuatenixAuthenticator authenticator, QuatenixTransaction transaction, WebView webView, QuatenixAuthorizeHandler handler) {
        this.widget.configure(authenticator, transaction, webView, handler);
    }
    
    public void pay() {
        this.widget.pay();
    }
    public Boolean hasPrimaryCard() {
        return this.widget.hasPrimaryCard();
    }
    public void payWithPrimaryCard() {
        this.widget.payWithPrimaryCard();
    }

    public enum Environment {
        PRODUCTION, SANDBOX, DEVELOPMENT, LOCAL
    }
    /**
     * The theme is read when decorators build their views, so set it before calling create.
     */
    public static void setTheme(QuatenixTheme theme) {
        ThemeWorker.setCurrentTheme(theme);
        return;
    }
    /**
     * Maps the public enum one-to-one onto the worker's enum, which keeps the worker type out of
     * the public API. A null argument throws NullPointerException from the switch. A new constant
     * added without a case leaves the environment unchanged.
     */
    public static void setEnvironment(Environment environment) {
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
    public static void debug(Boolean debug) {
        QuatenixLogger.setDebugEnabled(debug);
    }
    public enum Events {
        START_PAY, VALID_CARD_FORM, INVALID_CARD_FORM, CARDSTORAGE_LOADED
    }
    /**
     * Stored statically, so it is shared by every button in the process.
     */
    public static void setListener(EventHandler handler) {
        EventWorker.setListener(handler);
    }
}
