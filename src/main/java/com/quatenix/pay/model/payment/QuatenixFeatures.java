/*
 * Holds the optional features of a transaction; here only card storage, which stays null unless
 * set.
 */
package com.quatenix.pay.model.payment;

import com.quatenix.pay.util.json.JSONSerializable;

/**
 * Optional features of a transaction.
 */
public class QuatenixFeatures implements JSONSerializable {

    private QuatenixCardStorage cardStorage;

    public QuatenixCardStorage getCardStorage() {
        return cardStorage;
    }

    public void setCardStorage(QuatenixCardStorage cardStorage) {
        this.cardStorage = cardStorage;
    }
}
