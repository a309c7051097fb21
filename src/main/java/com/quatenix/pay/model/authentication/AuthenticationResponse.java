/*
 * Wraps a single QuatenixAuthorizeResponse under data, the same type that the authorize handler's
 * success and failed receive; no other field or check exists.
 */
package com.quatenix.pay.model.authentication;

import com.quatenix.pay.model.payment.response.QuatenixAuthorizeResponse;
import com.quatenix.pay.util.json.JSONSerializable;

/**
 * What the authentication page hands back through mobileListener.
 */
public class AuthenticationResponse implements JSONSerializable {

    private QuatenixAuthorizeResponse data;

    public QuatenixAuthorizeResponse getData() {
        return data;
    }

    public void setData(QuatenixAuthorizeResponse data) {
        this.data = data;
    }
}
