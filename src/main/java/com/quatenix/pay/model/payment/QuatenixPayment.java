/*
 * Holds one payment within a transaction. It can carry a bank payment code, raw card data with its
 * cardholder, or a stored-card token, plus browser data for 3-D Secure. The engine's answer can
 * fill the authentication step and the unique identifier, and every part stays null until set.
 */
package com.quatenix.pay.model.payment;

import com.quatenix.pay.util.json.JSONSerializable;

/**
 * A card, token or payment-code payment; the engine answers with its authentication and unique identifier when 3-D Secure is needed.
 */
public class QuatenixPayment implements JSONSerializable {

    /**
     * BankInstructionView's three-argument configure() calls getPaymentCode().getProcessorCode()
     * with no null check, so this must be non-null before that call.
     */
    private QuatenixPaymentCode paymentCode;

    private QuatenixCard card;

    private QuatenixPerson cardholder;

    private QuatenixToken token;

    private QuatenixClientRequest clientRequest;

    private QuatenixAuthentication authentication;

    private String uniqueIdentifier;

    public QuatenixPaymentCode getPaymentCode() {
        return paymentCode;
    }

    public void setPaymentCode(QuatenixPaymentCode paymentCode) {
        this.paymentCode = paymentCode;
    }

    public QuatenixCard getCard() {
        return card;
    }

    public void setCard(QuatenixCard card) {
        this.card = card;
    }

    public QuatenixPerson getCardholder() {
        return cardholder;
    }

    public void setCardholder(QuatenixPerson cardholder) {
        this.cardholder = cardholder;
    }

    public QuatenixToken getToken() {
        return token;
    }

    public void setToken(QuatenixToken token) {
        this.token = token;
    }

    public QuatenixClientRequest getClientRequest() {
        return clientRequest;
    }

    public void setClientRequest(QuatenixClientRequest clientRequest) {
        this.clientRequest = clientRequest;
    }

    public QuatenixAuthentication getAuthentication() {
        return authentication;
    }

    public void setAuthentication(QuatenixAuthentication authentication) {
        this.authentication = authentication;
    }

    public String getUniqueIdentifier() {
        return uniqueIdentifier;
    }

    public void setUniqueIdentifier(String uniqueIdentifier) {
        this.uniqueIdentifier = uniqueIdentifier;
    }
}
