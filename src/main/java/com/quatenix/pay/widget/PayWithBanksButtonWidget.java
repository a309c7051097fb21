/*
 * Delegates to a PayWithBanksButtonPresenter in the same way as the card button widget. The
 * WebView given to configure is never forwarded, and the presenter receives null in its place.
 */
package com.quatenix.pay.widget;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.quatenix.pay.handler.payment.QuatenixAuthorizeHandler;
import com.quatenix.pay.model.payment.QuatenixTransaction;
import com.quatenix.pay.model.security.QuatenixAuthenticator;
import com.quatenix.pay.presenter.PayWithBanksButtonPresenter;
import com.quatenix.pay.presenter.PaymentPresenter;

public class PayWithBanksButtonWidget implements PaymentWidget {

    private PaymentPresenter presenter;
    private ViewGroup containerView;

    public PayWithBanksButtonWidget(ViewGroup containerView) {
        this.containerView = containerView;
        setup();
    }

    /**
     * Creates a new presenter; calling it again discards the earlier presenter and its
     * configuration.
     */
    public void setup() {
        this.presenter = new PayWithBanksButtonPresenter(this.containerView);
    }

    @Override
    public void configure(QuatenixAuthenticator authenticator, QuatenixTransaction transaction, WebView webView, QuatenixAuthorizeHandler responseHandler) {
        // The webView argument is ignored here, so callers may pass anything for it.
        this.presenter.configure(authenticator, transaction, null, responseHandler);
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
