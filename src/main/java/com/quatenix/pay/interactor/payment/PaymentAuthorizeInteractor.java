package com.quatenix.pay.interactor.payment;

import android.webkit.WebView;

import com.quatenix.pay.handler.payment.QuatenixAuthorizeHandler;
import com.quatenix.pay.model.payment.QuatenixPayment;
import com.quatenix.pay.model.payment.QuatenixTransaction;
import com.quatenix.pay.model.payment.request.QuatenixAuthorizeRequest;
import com.quatenix.pay.model.security.QuatenixAuthenticator;
import com.quatenix.pay.worker.network.PaymentWorker;

/**
 * Builds a card authorization request and sends it through PaymentWorker.
 */
public class PaymentAuthorizeInteractor {
    /**
     * The order, settings and features come from the transaction; the payment is the one built
     * from the card form, a raw card or a stored card's token.
     */
    public static void execute(QuatenixAuthenticator authenticator, QuatenixTransaction transaction, QuatenixPayment payment, WebView webView, QuatenixAuthorizeHandler handler) {
        QuatenixAuthorizeRequest authorizeRequest = new QuatenixAuthorizeRequest();
        authorizeRequest.setOrder(transaction.getOrder());
        authorizeRequest.setSettings(transaction.getSettings());
        authorizeRequest.setFeatures(transaction.getFeatures());
        authorizeRequest.setPayment(payment);
        PaymentWorker.authorize(authenticator, authorizeRequest, webView, handler);
    }
}
