/*
 * Pairs a message code with its text; both are plain strings that stay null until set and are
 * stored as given.
 */
package com.quatenix.pay.model.common;

import com.quatenix.pay.util.json.JSONSerializable;

/**
 * Code and text of a server or transport message.
 */
public class QuatenixMessage implements JSONSerializable {

    private String code;

    private String text;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
