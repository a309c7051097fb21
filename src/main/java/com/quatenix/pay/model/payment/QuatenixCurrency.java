package com.quatenix.pay.model.payment;

import com.quatenix.pay.util.json.JSONSerializable;

/**
 * ISO currency, for example PEN or USD.
 */
public class QuatenixCurrency implements JSONSerializable {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
