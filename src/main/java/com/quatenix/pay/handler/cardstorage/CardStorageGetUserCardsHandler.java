/*
 * Binds QuatenixHandler to CardStorageGetUserCardsResponse, so both success and failed receive
 * that response type.
 */
package com.quatenix.pay.handler.cardstorage;

import com.quatenix.pay.handler.QuatenixHandler;
import com.quatenix.pay.model.cardstorage.response.CardStorageGetUserCardsResponse;

public interface CardStorageGetUserCardsHandler extends QuatenixHandler<CardStorageGetUserCardsResponse> {
}
