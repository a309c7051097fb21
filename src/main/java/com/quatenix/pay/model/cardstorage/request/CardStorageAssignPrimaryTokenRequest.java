/*
 * Carries only a card token string. setToken stores it as given, so a null token stays null.
 */
package com.quatenix.pay.model.cardstorage.request;

import com.quatenix.pay.util.json.JSONSerializable;

/**
 * Makes the card with this token primary.
 */
public class CardStorageAssignPrimaryTokenRequest implements JSONSerializable {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
