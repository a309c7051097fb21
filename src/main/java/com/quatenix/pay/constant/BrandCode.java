/*
 * Card brand codes matched by the decorators' brand switches.
 */
package com.quatenix.pay.constant;

public interface BrandCode {
    String VISA = "VISA";
    String MSCD = "MSCD";
    String AMEX = "AMEX";
    String DINC = "DINC";
}
