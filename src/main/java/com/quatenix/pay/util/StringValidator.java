package com.quatenix.pay.util;

/**
 * Validacion de Strings
 */
public class StringValidator {
}
