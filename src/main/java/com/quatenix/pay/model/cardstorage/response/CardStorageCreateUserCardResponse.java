/*
 * Reports the outcome of storing a card as a Boolean success flag, a QuatenixMessage and a list of
 * CardStorageCard entries. The list is held by reference as set, not copied, and stays null until
 * setCards is called.
 */
package com.quatenix.pay.model.cardstorage.response;

import com.quatenix.pay.model.cardstorage.CardStorageCard;
import com.quatenix.pay.model.common.QuatenixMessage;
import com.quatenix.pay.util.json.JSONSerializable;

import java.util.List;

/**
 * Answer of the card-storage service.
 */
public class CardStorageCreateUserCardResponse implements JSONSerializable {

    private Boolean success;

    private QuatenixMessage message;

    private List<CardStorageCard> cards;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public QuatenixMessage getMessage() {
        return message;
    }

    public void setMessage(QuatenixMessage message) {
        this.message = message;
    }

    public List<CardStorageCard> getCards() {
        return cards;
    }

    public void setCards(List<CardStorageCard> cards) {
        this.cards = cards;
    }
}
