/*
 * Contract shared by the payment widgets: configure with credentials, a transaction, a WebView
 * that an implementation may ignore, and a result handler, then pay directly or with the primary
 * card.
 */
package com.quatenix.pay.widget;

import android.webkit.WebView;

import com.quatenix.pay.handler.payment.QuatenixAuthorizeHandler;
import com.quatenix.pay.model.payment.QuatenixTransaction;
import com.quatenix.pay.model.security.QuatenixAuthenticator;

public interface PaymentWidget {

    public void configure(QuatenixAuthenticator authenticator, QuatenixTransaction transaction, WebView webView, QuatenixAuthorizeHandler responseHandler);
    public void pay();
    public Boolean hasPrimaryCard();
    public void payWithPrimaryCard();

}
