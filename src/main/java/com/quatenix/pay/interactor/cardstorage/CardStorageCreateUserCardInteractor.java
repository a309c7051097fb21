/*
 * Asks card storage to save the card from a payment for a merchant user. It first builds a
 * CardStorageUserAuthenticator from the merchant user, the authenticator's identifier as merchant,
 * and the device ID that CardStorageSharedWorker returns for the context. It then fills a
 * CardStorageCreateUserCardRequest from the payment. CardStorageWorker receives the credentials,
 * the request and the handler.
 */
package com.quatenix.pay.interactor.cardstorage;

import android.content.Context;

import com.quatenix.pay.handler.cardstorage.CardStorageCreateUserCardHandler;
import com.quatenix.pay.model.cardstorage.CardStorageUserAuthenticator;
import com.quatenix.pay.model.cardstorage.request.CardStorageCreateUserCardRequest;
import com.quatenix.pay.model.payment.QuatenixPayment;
import com.quatenix.pay.model.security.QuatenixAuthenticator;
import com.quatenix.pay.util.json.JSONEncoder;
import com.quatenix.pay.worker.network.CardStorageWorker;
import com.quatenix.pay.worker.shared.CardStorageSharedWorker;

public class CardStorageCreateUserCardInteractor {

    public static void execute(QuatenixAuthenticator quatenixAuthenticator,
                               String merchantUser,
                               QuatenixPayment payment,
                               Context context,
                               CardStorageCreateUserCardHandler cardStorageCreateUserCardHandler){
        CardStorageUserAuthenticator userAuthenticator = new CardStorageUserAuthenticator();
        userAuthenticator.setMerchantUser(merchantUser);
        userAuthenticator.setMerchant(quatenixAuthenticator.getIdentifier());
        userAuthenticator.setDevice(CardStorageSharedWorker.getDeviceID(context));

        CardStorageCreateUserCardRequest cardStorageCreateUserCardRequest =
                new CardStorageCreateUserCardRequest();
        // The cardholder details travel as one JSON-encoded string, while the number, security
        // code and expiry date are copied as separate fields from the payment's card, so the
        // payment needs both a cardholder and a card set.
        cardStorageCreateUserCardRequest.setCardHolderInformation(
                JSONEncoder.encode(payment.getCardholder()));
        cardStorageCreateUserCardRequest.setCardNumber(payment.getCard().getNumber());
        cardStorageCreateUserCardRequest.setSecurityCode(payment.getCard().getSecurity());
        cardStorageCreateUserCardRequest.setExpirationDate(payment.getCard().getExpiryDate());

        // execute returns nothing; the saved-card result or failure arrives only through the
        // handler given here.
        CardStorageWorker.createUserCard(quatenixAuthenticator, userAuthenticator, cardStorageCreateUserCardRequest, cardStorageCreateUserCardHandler);
    }
}
