/*
 * Carries a single token string and nothing else, the same shape as the assign-primary request.
 */
package com.quatenix.pay.model.cardstorage.request;

import com.quatenix.pay.util.json.JSONSerializable;

/**
 * Removes the card with this token.
 */
public class CardStorageRemoveUserCardRequest implements JSONSerializable {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
