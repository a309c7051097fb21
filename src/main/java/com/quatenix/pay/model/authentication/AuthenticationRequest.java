/*
 * Holds a url, a unique identifier and a map of string parameters, with plain getters and setters
 * and no checks; the class implements JSONSerializable.
 */
package com.quatenix.pay.model.authentication;

import com.quatenix.pay.util.json.JSONSerializable;

import java.util.Map;

/**
 * Sent as JSON in the "r" parameter of the authentication page.
 */
public class AuthenticationRequest implements JSONSerializable {

    private String url;

    private String uniqueIdentifier;

    /**
     * The map is stored as given, not copied, so later changes the caller makes to it show in this
     * request.
     */
    private Map<String, String> parameters;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUniqueIdentifier() {
        return uniqueIdentifier;
    }

    public void setUniqueIdentifier(String uniqueIdentifier) {
        this.uniqueIdentifier = uniqueIdentifier;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }
}
