/*
 * Bundles what a merchant asks to charge: the order, settings, features and payment.
 * BankInstructionView walks from the transaction to the order, customer and currency with null
 * checks, so any of these can be null there without failing.
 */
package com.quatenix.pay.model.payment;

import com.quatenix.pay.util.json.JSONSerializable;

/**
 * What the merchant asks to charge: the order, the settings, the requested features and, for bank payments, the payment.
 */
public class QuatenixTransaction implements JSONSerializable {

    /**
     * When this is null, BankInstructionView leaves both the amount and the email empty.
     */
    private QuatenixOrder order;

    private QuatenixSettings settings;

    private QuatenixFeatures features;

    private QuatenixPayment payment;

    public QuatenixOrder getOrder() {
        return order;
    }

    public void setOrder(QuatenixOrder order) {
        this.order = order;
    }

    public QuatenixSettings getSettings() {
        return settings;
    }

    public void setSettings(QuatenixSettings settings) {
        this.settings = settings;
    }

    public QuatenixFeatures getFeatures() {
        return features;
    }

    public void setFeatures(QuatenixFeatures features) {
        this.features = features;
    }

    public QuatenixPayment getPayment() {
        return payment;
    }

    public void setPayment(QuatenixPayment payment) {
        this.payment = payment;
    }
}
