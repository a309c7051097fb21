/*
 * Binds QuatenixHandler to CardStorageRemoveUserCardResponse, so both success and failed receive
 * that response type.
 */
package com.quatenix.pay.handler.cardstorage;

import com.quatenix.pay.handler.QuatenixHandler;
import com.quatenix.pay.model.cardstorage.response.CardStorageRemoveUserCardResponse;

public interface CardStorageRemoveUserCardHandler extends QuatenixHandler<CardStorageRemoveUserCardResponse> {
}
