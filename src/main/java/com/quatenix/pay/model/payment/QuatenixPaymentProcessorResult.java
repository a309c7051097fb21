package com.quatenix.pay.model.payment;

import com.quatenix.pay.util.json.JSONSerializable;

/**
 * What the processor returned: the payment code of a bank payment.
 */
public class QuatenixPaymentProcessorResult implements JSONSerializable {

    private QuatenixPaymentCode paymentCode;

    public QuatenixPaymentCode getPaymentCode() {
        return paymentCode;
    }

    public void setPaymentCode(QuatenixPaymentCode paymentCode) {
        this.paymentCode = paymentCode;
    }
}
