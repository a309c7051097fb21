/*
 * Gathers the settings of an authorize request: the accepted card brands, whether to generate a
 * payment code, how that code expires, and a business service value. The nested objects stay null
 * until set.
 */
package com.quatenix.pay.model.payment;

import com.quatenix.pay.util.json.JSONSerializable;

import java.util.List;

/**
 * Accepted brands and the payment-code settings of an authorize request.
 */
public class QuatenixSettings implements JSONSerializable {

    /**
     * May be null; the setter keeps the caller's list reference instead of copying it.
     */
    private List<String> brands;

    private QuatenixAutogenerate autogenerate;

    private QuatenixExpiration expiration;

    private String businessService;

    public List<String> getBrands() {
        return brands;
    }

    public void setBrands(List<String> brands) {
        this.brands = brands;
    }

    public QuatenixAutogenerate getAutogenerate() {
        return autogenerate;
    }

    public void setAutogenerate(QuatenixAutogenerate autogenerate) {
        this.autogenerate = autogenerate;
    }

    public QuatenixExpiration getExpiration() {
        return expiration;
    }

    public void setExpiration(QuatenixExpiration expiration) {
        this.expiration = expiration;
    }

    public String getBusinessService() {
        return businessService;
    }

    public void setBusinessService(String businessService) {
        this.businessService = businessService;
    }
}
