/*
 * Holds a bank payment code, its processor and its due date, all as strings.
 */
package com.quatenix.pay.model.payment;

import com.quatenix.pay.util.json.JSONSerializable;

/**
 * Bank payment code: the processor (KASHIO, PAGOEFECTIVO), the code and its due date.
 */
public class QuatenixPaymentCode implements JSONSerializable {

    /**
     * Compared to KASHIO and PAGOEFECTIVO exactly, case included; any other value keeps the view's
     * default branding.
     */
    private String processorCode;

    private String code;

    /**
     * BankInstructionView parses this with the pattern yyyy-MM-dd'T'HH:mm:ss.SSSZ, and any other
     * shape yields no formatted due time there.
     */
    private String expirationDate;

    public String getProcessorCode() {
        return processorCode;
    }

    public void setProcessorCode(String processorCode) {
        this.processorCode = processorCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }
}
