/*
 * Holds the identifier of a stored card token and its security value, both strings stored as
 * given.
 */
package com.quatenix.pay.model.payment;

import com.quatenix.pay.util.json.JSONSerializable;

/**
 * Stored card token and its security token.
 */
public class QuatenixToken implements JSONSerializable {

    private String identifier;

    private String security;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }
}
