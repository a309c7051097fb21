/*
 * Asks card storage for the cards saved for a merchant user. It builds a
 * CardStorageUserAuthenticator from the merchant user, the authenticator's identifier as merchant,
 * and the device ID that CardStorageSharedWorker returns for the context. No request body is
 * built.
 */
package com.quatenix.pay.interactor.cardstorage;

import android.content.Context;

import com.quatenix.pay.handler.cardstorage.CardStorageGetUserCardsHandler;
import com.quatenix.pay.model.cardstorage.CardStorageUserAuthenticator;
import com.quatenix.pay.model.security.QuatenixAuthenticator;
import com.quatenix.pay.worker.network.CardStorageWorker;
import com.quatenix.pay.worker.shared.CardStorageSharedWorker;

public class CardStorageGetUserCardsInteractor {

    public static void execute(QuatenixAuthenticator quatenixAuthenticator,
                               String merchantUser,
                               Context context,
                               CardStorageGetUserCardsHandler cardStorageGetUserCardsHandler){
        CardStorageUserAuthenticator userAuthenticator = new CardStorageUserAuthenticator();
        userAuthenticator.setMerchantUser(merchantUser);
        userAuthenticator.setMerchant(quatenixAuthenticator.getIdentifier());
        userAuthenticator.setDevice(CardStorageSharedWorker.getDeviceID(context));

        // Only the credentials and the handler are passed on, so the list arrives through the
        // handler's success or failed callback.
        CardStorageWorker.getUserCards(quatenixAuthenticator, userAuthenticator, cardStorageGetUserCardsHandler);
    }
}
