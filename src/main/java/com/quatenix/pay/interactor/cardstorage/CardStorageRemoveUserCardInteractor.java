/*
 * Asks card storage to remove a saved card, named by its token, for a merchant user. It builds a
 * CardStorageUserAuthenticator from the merchant user, the authenticator's identifier as merchant,
 * and the device ID that CardStorageSharedWorker returns for the context. The token is placed in a
 * CardStorageRemoveUserCardRequest.
 */
package com.quatenix.pay.interactor.cardstorage;

import android.content.Context;

import com.quatenix.pay.handler.cardstorage.CardStorageRemoveUserCardHandler;
import com.quatenix.pay.model.cardstorage.CardStorageUserAuthenticator;
import com.quatenix.pay.model.cardstorage.request.CardStorageRemoveUserCardRequest;
import com.quatenix.pay.model.security.QuatenixAuthenticator;
import com.quatenix.pay.worker.network.CardStorageWorker;
import com.quatenix.pay.worker.shared.CardStorageSharedWorker;

public class CardStorageRemoveUserCardInteractor {

    public static void execute(QuatenixAuthenticator quatenixAuthenticator,
                               String merchantUser,
                               String token,
                               Context context,
                               CardStorageRemoveUserCardHandler cardStorageRemoveUserCardHandler){
        CardStorageUserAuthenticator userAuthenticator = new CardStorageUserAuthenticator();
        userAuthenticator.setMerchantUser(merchantUser);
        userAuthenticator.setMerchant(quatenixAuthenticator.getIdentifier());
        userAuthenticator.setDevice(CardStorageSharedWorker.getDeviceID(context));

        CardStorageRemoveUserCardRequest cardStorageRemoveUserCardRequest =
                new CardStorageRemoveUserCardRequest();
        // The request carries only the token, so the card is named by token alone, scoped by the
        // user credentials sent alongside.
        cardStorageRemoveUserCardRequest.setToken(token);

        // execute returns nothing; removal success or failure reaches the caller only through this
        // handler.
        CardStorageWorker.removeUserCard(quatenixAuthenticator, userAuthenticator,
                cardStorageRemoveUserCardRequest, cardStorageRemoveUserCardHandler);

    }
}
