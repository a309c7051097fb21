package com.quatenix.pay.model.payment;

import com.quatenix.pay.util.json.JSONSerializable;

/**
 * Asks the engine to generate a payment code.
 */
public class QuatenixAutogenerate implements JSONSerializable {

    private Boolean paymentCode;

    public Boolean getPaymentCode() {
        return paymentCode;
    }

    public void setPaymentCode(Boolean paymentCode) {
        this.paymentCode = paymentCode;
    }
}
