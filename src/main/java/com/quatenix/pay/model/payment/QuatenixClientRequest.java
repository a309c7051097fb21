/*
 * Wraps the client-side data of a payment request, which here is only the browser parameters used
 * for 3-D Secure.
 */
package com.quatenix.pay.model.payment;

import com.quatenix.pay.util.json.JSONSerializable;

/**
 * Client side of the request.
 */
public class QuatenixClientRequest implements JSONSerializable {

    private QuatenixBrowserParameters browserParameters;

    public QuatenixBrowserParameters getBrowserParameters() {
        return browserParameters;
    }

    public void setBrowserParameters(QuatenixBrowserParameters browserParameters) {
        this.browserParameters = browserParameters;
    }
}
