/*
 * Holds the outcome of an authorize call: whether it was accepted, and what the processor
 * returned, such as a bank payment code.
 */
package com.quatenix.pay.model.payment;

import com.quatenix.pay.util.json.JSONSerializable;

/**
 * Result of an authorize call.
 */
public class QuatenixPaymentResult implements JSONSerializable {

    /**
     * Can be null as a Boolean wrapper, which is distinct from false.
     */
    private Boolean accepted;

    private QuatenixPaymentProcessorResult processorResult;

    public Boolean getAccepted() {
        return accepted;
    }

    public void setAccepted(Boolean accepted) {
        this.accepted = accepted;
    }

    public QuatenixPaymentProcessorResult getProcessorResult() {
        return processorResult;
    }

    public void setProcessorResult(QuatenixPaymentProcessorResult processorResult) {
        this.processorResult = processorResult;
    }
}
