/*
 * Payment widget that hands every call to a PayButtonPresenter built on the given container.
 * configure passes all four arguments on, including the WebView, and then presents, so configure
 * must come before pay or the primary-card calls.
 */
package com.quatenix.pay.widget;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.quatenix.pay.handler.payment.QuatenixAuthorizeHandler;
import com.quatenix.pay.model.payment.QuatenixTransaction;
import com.quatenix.pay.model.security.QuatenixAuthenticator;
import com.quatenix.pay.presenter.PayButtonPresenter;
import com.quatenix.pay.presenter.PaymentPresenter;

public class PayButtonWidget implements PaymentWidget {

    private PaymentPresenter presenter;
    private ViewGroup containerView;

    public PayButtonWidget(ViewGroup containerView) {
        this.containerView = containerView;
        setup();
    }

    /**
     * Creates a new presenter; calling it again discards the earlier presenter and its
     * configuration.
     */
    public void setup() {
        this.presenter = new PayButtonPresenter(this.containerView);
    }

    @Override
    public void configure(QuatenixAuthenticator authenticator, QuatenixTransaction transaction, WebView webView, QuatenixAuthorizeHandler responseHandler) {
        this.presenter.configure(authenticator, transaction, webView, responseHandler);
        // The presenter is shown only after it has received its settings.
        this.presenter.present();
    }

    @Override
    public void pay() {
        this.presenter.pay();
    }

    @Override
    public Boolean hasPrimaryCard() {
        return this.presenter.hasPrimaryCard();
    }

    @Override
    public void payWithPrimaryCard() {
        this.presenter.payWithPrimaryCard();
    }

}
