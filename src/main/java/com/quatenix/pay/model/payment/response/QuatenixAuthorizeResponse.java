/*
 * Carries the outcome of an authorize call: a payment result, a success flag, a message and the
 * payment, all as mutable fields. PayWithBanksButtonPresenter reads the result and the payment to
 * fill its bank instructions.
 */
package com.quatenix.pay.model.payment.response;

import com.quatenix.pay.model.common.QuatenixMessage;
import com.quatenix.pay.model.payment.QuatenixPayment;
import com.quatenix.pay.model.payment.QuatenixPaymentResult;
import com.quatenix.pay.util.json.JSONSerializable;

public class QuatenixAuthorizeResponse implements JSONSerializable {

    private QuatenixPaymentResult result;

    /**
     * A boxed Boolean, so it is null until it is set, and callers that unbox it must allow for
     * that.
     */
    private Boolean success;

    private QuatenixMessage message;

    private QuatenixPayment payment;

    public QuatenixPaymentResult getResult() {
        return result;
    }

    public void setResult(QuatenixPaymentResult result) {
        this.result = result;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public QuatenixMessage getMessage() {
        return message;
    }

    public void setMessage(QuatenixMessage message) {
        this.message = message;
    }

    public QuatenixPayment getPayment() {
        return payment;
    }

    public void setPayment(QuatenixPayment payment) {
        this.payment = payment;
    }
}
