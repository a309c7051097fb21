/*
 * Binds QuatenixHandler to CardStorageCreateUserCardResponse, so both success and failed receive
 * that response type.
 */
package com.quatenix.pay.handler.cardstorage;

import com.quatenix.pay.handler.QuatenixHandler;
import com.quatenix.pay.model.cardstorage.response.CardStorageCreateUserCardResponse;

public interface CardStorageCreateUserCardHandler extends QuatenixHandler<CardStorageCreateUserCardResponse> {
}
