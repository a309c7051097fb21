/*
 * Registers a payment's token on this device for a merchant user. It builds a
 * CardStorageUserAuthenticator from the merchant user, the authenticator's identifier as merchant,
 * and the device ID that CardStorageSharedWorker returns for the context. It fills a
 * CardStorageRegisterDeviceTokenRequest from the payment. CardStorageWorker receives the
 * credentials, the request and the handler.
 */
package com.quatenix.pay.interactor.cardstorage;

import android.content.Context;

import com.quatenix.pay.handler.cardstorage.CardStorageRegisterDeviceTokenHandler;
import com.quatenix.pay.model.cardstorage.CardStorageUserAuthenticator;
import com.quatenix.pay.model.cardstorage.request.CardStorageRegisterDeviceTokenRequest;
import com.quatenix.pay.model.payment.QuatenixPayment;
import com.quatenix.pay.model.security.QuatenixAuthenticator;
import com.quatenix.pay.worker.network.CardStorageWorker;
import com.quatenix.pay.worker.shared.CardStorageSharedWorker;

public class CardStorageRegisterDeviceTokenInteractor {

    public static void execute(QuatenixAuthenticator quatenixAuthenticator,
                               String merchantUser,
                               QuatenixPayment payment,
                               Context context,
                               CardStorageRegisterDeviceTokenHandler cardStorageRegisterDeviceTokenHandler){
        CardStorageUserAuthenticator userAuthenticator = new CardStorageUserAuthenticator();
        userAuthenticator.setMerchantUser(merchantUser);
        userAuthenticator.setMerchant(quatenixAuthenticator.getIdentifier());
        userAuthenticator.setDevice(CardStorageSharedWorker.getDeviceID(context));

        CardStorageRegisterDeviceTokenRequest cardStorageRegisterDeviceTokenRequest =
                new CardStorageRegisterDeviceTokenRequest();
        // The token is the identifier of the payment's token and the security code comes from its
        // card, so the payment needs both a token and a card set.
        cardStorageRegisterDeviceTokenRequest.setToken(payment.getToken().getIdentifier());
        cardStorageRegisterDeviceTokenRequest.setSecurityCode(payment.getCard().getSecurity());

        // execute returns nothing, so the outcome reaches the caller only through this handler.
        CardStorageWorker.registerDeviceToken(quatenixAuthenticator, userAuthenticator,
                cardStorageRegisterDeviceTokenRequest, cardStorageRegisterDeviceTokenHandler);
    }
}
