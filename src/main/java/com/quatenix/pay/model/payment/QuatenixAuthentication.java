package com.quatenix.pay.model.payment;

import com.quatenix.pay.util.json.JSONSerializable;

import java.util.Map;

/**
 * 3-D Secure step asked by the engine: the page to open and its parameters.
 */
public class QuatenixAuthentication implements JSONSerializable {

    private String url;

    private Map<String, String> parameters;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }
}
