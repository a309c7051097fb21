/*
 * Holds raw card data for a card payment: the number, security code and expiry date, all strings
 * stored without checks.
 */
package com.quatenix.pay.model.payment;

import com.quatenix.pay.util.json.JSONSerializable;

/**
 * Raw card data; expiryDate is MMYY.
 */
public class QuatenixCard implements JSONSerializable {

    private String number;

    private String security;

    /**
     * Month first, then a two-digit year, with no separator; the setter accepts any string without
     * checking that shape.
     */
    private String expiryDate;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }
}
