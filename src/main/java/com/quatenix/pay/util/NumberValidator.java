/*
 * Tests whether a string is made up only of one or more ASCII digits; an empty string does not
 * match.
 */
package com.quatenix.pay.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Validacion
 */
public class NumberValidator {

    private static Pattern PATTERN_NUMBERONLY = Pattern.compile("^\\d+$");

    public static Boolean isNumber(String value) {
        Matcher m = PATTERN_NUMBERONLY.matcher(value);
        return m.matches();
    }

}
