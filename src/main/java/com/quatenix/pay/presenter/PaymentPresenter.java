/*
 * Sets out the calls a payment button's presenter answers: configure with the authenticator,
 * transaction, WebView and result handler, present, pay, and primary-card checks. The card
 * presenter and the bank presenter both implement it.
 */
package com.quatenix.pay.presenter;

import android.webkit.WebView;

import com.quatenix.pay.handler.payment.QuatenixAuthorizeHandler;
import com.quatenix.pay.model.payment.QuatenixTransaction;
import com.quatenix.pay.model.security.QuatenixAuthenticator;

public interface PaymentPresenter {

    public void present();

    public void configure(QuatenixAuthenticator authenticator,
                          QuatenixTransaction transaction,
                          WebView webView,
                          QuatenixAuthorizeHandler responseHandler);

    public void pay();

    /**
     * Both presenters shown return FALSE, and neither gives payWithPrimaryCard a body.
     */
    public Boolean hasPrimaryCard();

    public void payWithPrimaryCard();

}
