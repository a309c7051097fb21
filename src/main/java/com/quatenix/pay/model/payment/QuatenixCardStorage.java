package com.quatenix.pay.model.payment;

import com.quatenix.pay.util.json.JSONSerializable;

/**
 * Card storage is used when the merchant names its user here.
 */
public class QuatenixCardStorage implements JSONSerializable {

    private String userIdentifier;

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }
}
