/*
 * Holds the merchant credentials as four strings; each stays null until set, and the setters store
 * values as given.
 */
package com.quatenix.pay.model.security;

import com.quatenix.pay.util.json.JSONSerializable;

/**
 * Merchant credentials sent as headers on every call; signedElement is filled by the presenters before a request.
 */
public class QuatenixAuthenticator implements JSONSerializable {

    private String identifier;

    private String signature;

    /**
     * Keeps whatever was last set until it is overwritten, so a value from an earlier call remains
     * unless it is replaced before the next request.
     */
    private String signedElement;

    private String onBehalf;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignedElement() {
        return signedElement;
    }

    public void setSignedElement(String signedElement) {
        this.signedElement = signedElement;
    }

    public String getOnBehalf() {
        return onBehalf;
    }

    public void setOnBehalf(String onBehalf) {
        this.onBehalf = onBehalf;
    }
}
