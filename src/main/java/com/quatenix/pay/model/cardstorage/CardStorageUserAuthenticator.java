/*
 * JSONSerializable holder of three strings for the merchant user, the merchant and the device.
 * Each is stored as given with no checks, so any of them may be null.
 */
package com.quatenix.pay.model.cardstorage;

import com.quatenix.pay.util.json.JSONSerializable;

/**
 * Identifies a card-storage user: merchant user, merchant and device.
 */
public class CardStorageUserAuthenticator implements JSONSerializable {

    private String merchantUser;

    private String merchant;

    private String device;

    public String getMerchantUser() {
        return merchantUser;
    }

    public void setMerchantUser(String merchantUser) {
        this.merchantUser = merchantUser;
    }

    public String getMerchant() {
        return merchant;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }
}
