/*
 * Holds two independent strings, a token and a security code, with no checks, so either may be
 * left null.
 */
package com.quatenix.pay.model.cardstorage.request;

import com.quatenix.pay.util.json.JSONSerializable;

/**
 * Registers this device for a stored card with its CVV.
 */
public class CardStorageRegisterDeviceTokenRequest implements JSONSerializable {

    private String token;

    private String securityCode;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }
}
