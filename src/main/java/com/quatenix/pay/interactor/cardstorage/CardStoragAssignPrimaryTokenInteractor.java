/*
 * Asks card storage to make a given token the primary one for a merchant user. It builds a
 * CardStorageUserAuthenticator from three values: the merchant user, the authenticator's
 * identifier as merchant, and the device ID that CardStorageSharedWorker returns for the context.
 * The token goes into a CardStorageAssignPrimaryTokenRequest. CardStorageWorker then receives the
 * credentials, the request and the handler.
 */
package com.quatenix.pay.interactor.cardstorage;

import android.content.Context;

import com.quatenix.pay.handler.cardstorage.CardStorageAssignPrimaryTokenHandler;
import com.quatenix.pay.model.cardstorage.CardStorageUserAuthenticator;
import com.quatenix.pay.model.cardstorage.request.CardStorageAssignPrimaryTokenRequest;
import com.quatenix.pay.model.security.QuatenixAuthenticator;
import com.quatenix.pay.worker.network.CardStorageWorker;
import com.quatenix.pay.worker.shared.CardStorageSharedWorker;

public class CardStoragAssignPrimaryTokenInteractor {

    public static void execute(QuatenixAuthenticator quatenixAuthenticator,
                               String merchantUser,
                               String token,
                               Context context,
                               CardStorageAssignPrimaryTokenHandler cardStorageAssignPrimaryTokenHandler){
        CardStorageUserAuthenticator userAuthenticator = new CardStorageUserAuthenticator();
        userAuthenticator.setMerchantUser(merchantUser);
        userAuthenticator.setMerchant(quatenixAuthenticator.getIdentifier());
        userAuthenticator.setDevice(CardStorageSharedWorker.getDeviceID(context));

        CardStorageAssignPrimaryTokenRequest cardStorageAssignPrimaryTokenRequest =
                new CardStorageAssignPrimaryTokenRequest();
        cardStorageAssignPrimaryTokenRequest.setToken(token);

        // execute returns nothing, so the caller learns the outcome only through the handler
        // passed on here.
        CardStorageWorker.assignPrimaryToken(quatenixAuthenticator, userAuthenticator, cardStorageAssignPrimaryTokenRequest, cardStorageAssignPrimaryTokenHandler);
    }
}
