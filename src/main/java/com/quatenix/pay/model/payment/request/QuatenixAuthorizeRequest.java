/*
 * Holds the four parts of an authorize request (order, payment, features and settings) as plain
 * mutable fields, each reached only through its own getter and setter. Because it implements
 * JSONSerializable, its field values are what this request contributes when it is turned into
 * JSON.
 */
package com.quatenix.pay.model.payment.request;

import com.quatenix.pay.model.payment.QuatenixFeatures;
import com.quatenix.pay.model.payment.QuatenixOrder;
import com.quatenix.pay.model.payment.QuatenixPayment;
import com.quatenix.pay.model.payment.QuatenixSettings;
import com.quatenix.pay.util.json.JSONSerializable;

/**
 * No constructor sets any field, so a new request has every part null until its setter is called.
 */
public class QuatenixAuthorizeRequest implements JSONSerializable{

    private QuatenixOrder order;

    private QuatenixPayment payment;

    private QuatenixFeatures features;

    private QuatenixSettings settings;

    public QuatenixOrder getOrder() {
        return order;
    }

    public void setOrder(QuatenixOrder order) {
        this.order = order;
    }

    public QuatenixPayment getPayment() {
        return payment;
    }

    public void setPayment(QuatenixPayment payment) {
        this.payment = payment;
    }

    public QuatenixFeatures getFeatures() {
        return features;
    }

    public void setFeatures(QuatenixFeatures features) { this.features = features; }

    public QuatenixSettings getSettings() {
        return settings;
    }

    public void setSettings(QuatenixSettings settings) { this.settings = settings; }
}
