/*
 * Carries four plain strings for storing a card: cardholder information, card number, security
 * code and expiration date. No format is enforced here, so whatever the caller sets is what the
 * object holds.
 */
package com.quatenix.pay.model.cardstorage.request;

import com.quatenix.pay.util.json.JSONSerializable;

/**
 * Stores a card for a user.
 */
public class CardStorageCreateUserCardRequest implements JSONSerializable {

    /**
     * A single string, matching the string field of the same name in CardStorageCard.
     */
    private String cardHolderInformation;

    private String cardNumber;

    private String securityCode;

    private String expirationDate;

    public String getCardHolderInformation() {
        return cardHolderInformation;
    }

    public void setCardHolderInformation(String cardHolderInformation) {
        this.cardHolderInformation = cardHolderInformation;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }
}
