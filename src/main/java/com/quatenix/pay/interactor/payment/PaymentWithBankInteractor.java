/*
 * Builds an authorization request for a bank payment code and passes it to PaymentWorker.authorize
 * with the WebView and handler. It sets fields on the caller's transaction settings in place, then
 * copies order, settings and features into the request beside a new payment.
 */
package com.quatenix.pay.interactor.payment;

import android.webkit.WebView;

import com.quatenix.pay.handler.payment.QuatenixAuthorizeHandler;
import com.quatenix.pay.model.payment.QuatenixAutogenerate;
import com.quatenix.pay.model.payment.QuatenixPayment;
import com.quatenix.pay.model.payment.QuatenixPaymentCode;
import com.quatenix.pay.model.payment.QuatenixTransaction;
import com.quatenix.pay.model.payment.request.QuatenixAuthorizeRequest;
import com.quatenix.pay.model.security.QuatenixAuthenticator;
import com.quatenix.pay.worker.network.PaymentWorker;

public class PaymentWithBankInteractor {
    public static void execute(QuatenixAuthenticator authenticator, QuatenixTransaction transaction, WebView webView, QuatenixAuthorizeHandler handler) {
        QuatenixPayment payment = new QuatenixPayment();
        payment.setPaymentCode(new QuatenixPaymentCode());
        // The transaction's processor code is used only when payment, payment code and processor
        // code are all non-null; otherwise "KASHIO" is used.
        payment.getPaymentCode().setProcessorCode((transaction.getPayment() != null && transaction.getPayment().getPaymentCode() != null && transaction.getPayment().getPaymentCode().getProcessorCode() != null) ? transaction.getPayment().getPaymentCode().getProcessorCode() : "KASHIO");
        // This replaces any autogenerate object already on the settings. Settings and its
        // expiration must be non-null, or these calls throw.
        transaction.getSettings().setAutogenerate(new QuatenixAutogenerate());
        transaction.getSettings().getExpiration().setType("DATE");
        transaction.getSettings().getAutogenerate().setPaymentCode(true);
        transaction.getSettings().setBusinessService("MOB");
        QuatenixAuthorizeRequest authorizeRequest = new QuatenixAuthorizeRequest();
        authorizeRequest.setOrder(transaction.getOrder());
        // The request holds the same settings object changed above, so those changes go out with
        // it.
        authorizeRequest.setSettings(transaction.getSettings());
        authorizeRequest.setFeatures(transaction.getFeatures());
        authorizeRequest.setPayment(payment);
        PaymentWorker.authorize(authenticator, authorizeRequest, webView, handler);
    }
}
