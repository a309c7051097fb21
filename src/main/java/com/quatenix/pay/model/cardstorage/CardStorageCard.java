/*
 * Plain JSONSerializable bean for one stored card. Every field is a nullable object with a getter
 * and a setter, and nothing is validated. The token field is a string, like the token that the
 * assign-primary, remove and register-device requests carry to name a card.
 */
package com.quatenix.pay.model.cardstorage;

import com.quatenix.pay.util.json.JSONSerializable;

/**
 * A stored card. cardHolderInformation is the cardholder as JSON; codeRequired asks for the CVV on this device.
 */
public class CardStorageCard implements JSONSerializable {

    private String token;

    private String bin;

    private String lastPan;

    private String brand;

    private String cardHolderInformation;

    /**
     * codeRequired and primary are Boolean objects, so an unset value is null rather than false.
     * Unboxing one in a condition then throws NullPointerException.
     */
    private Boolean codeRequired;

    private String securityToken;

    private Boolean primary;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBin() {
        return bin;
    }

    public void setBin(String bin) {
        this.bin = bin;
    }

    public String getLastPan() {
        return lastPan;
    }

    public void setLastPan(String lastPan) {
        this.lastPan = lastPan;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCardHolderInformation() {
        return cardHolderInformation;
    }

    public void setCardHolderInformation(String cardHolderInformation) {
        this.cardHolderInformation = cardHolderInformation;
    }

    public Boolean getCodeRequired() {
        return codeRequired;
    }

    public void setCodeRequired(Boolean codeRequired) {
        this.codeRequired = codeRequired;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public Boolean getPrimary() {
        return primary;
    }

    public void setPrimary(Boolean primary) {
        this.primary = primary;
    }
}
