/*
 * Names a customer or cardholder by name and email; BankInstructionView shows the email and puts
 * the name into its share text.
 */
package com.quatenix.pay.model.payment;

import com.quatenix.pay.util.json.JSONSerializable;

/**
 * Customer or cardholder.
 */
public class QuatenixPerson implements JSONSerializable {

    private String name;

    private String email;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
