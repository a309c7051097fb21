/*
 * Describes the order being charged: its number, amount, currency and customer.
 * BankInstructionView builds the displayed amount from the currency code and this amount.
 */
package com.quatenix.pay.model.payment;

import com.quatenix.pay.util.json.JSONSerializable;

/**
 * Order number, amount as text (for example "10.00"), currency and customer.
 */
public class QuatenixOrder implements JSONSerializable {

    private String number;

    /**
     * Text, not a number, and shown after the currency symbol, so PEN with 10.00 displays as S/
     * 10.00.
     */
    private String amount;

    private QuatenixCurrency currency;

    private QuatenixPerson customer;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public QuatenixCurrency getCurrency() {
        return currency;
    }

    public void setCurrency(QuatenixCurrency currency) {
        this.currency = currency;
    }

    public QuatenixPerson getCustomer() {
        return customer;
    }

    public void setCustomer(QuatenixPerson customer) {
        this.customer = customer;
    }
}
