/*
 * Checks an MM/YY expiry string and returns a Result with a valid flag, plus a code and a Spanish
 * message on failure. Slashes are stripped, the four remaining digits are split into a month and a
 * two-digit year, and the date is compared with the current month.
 */
package com.quatenix.pay.util;

import java.util.Calendar;

/**
 * Validacion de expiry date.
 */
public class ExpiryDateValidator {

    public static class Result {
        private String code;
        private String message;
        /**
         * Starts as true, so a Result that no check rejects reports valid with a null code and
         * message.
         */
        private Boolean valid = true;

        Result() {
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Boolean getValid() {
            return valid;
        }

        public void setValid(Boolean valid) {
            this.valid = valid;
        }
    }

    public static Result validate(String expiryDate) {
        Result result = new Result();
        // Removes every slash, so both "12/30" and "1230" are accepted. A null input becomes an
        // empty string, which then fails the format check.
        String normalizedExpiryDate = normalize(expiryDate);

        if (normalizedExpiryDate.length() == 4 && NumberValidator.isNumber(normalizedExpiryDate)) {

            Integer selectedMonth = new Integer(normalizedExpiryDate.substring(0, 2));
            // Two-digit years are read as 2000s years, so "30" becomes 2030.
            Integer selectedYear = new Integer("20" + normalizedExpiryDate.substring(2, 4));

            Integer currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
            Integer currenrYear = Calendar.getInstance().get(Calendar.YEAR);

            // Packing the value as year*100+month lets one integer comparison order the dates;
            // input "0730" gives 203007.
            Integer currentMaxNumber = currenrYear * 100 + currentMonth;
            Integer selectedNumber = selectedYear * 100 + selectedMonth;

            if (selectedMonth < 1 || selectedMonth > 12) {
                result.setValid(false);
                result.setCode("invalidMonth");
                result.setMessage("La fecha de expiracion tiene un mes invalido");
            } else if (selectedNumber < currentMaxNumber) {
                result.setValid(false);
                result.setCode("mustFutureDay");
                result.setMessage("La fecha de expiracion debe ser mayor a hoy");
            }
        } else {
            result.setValid(false);
            result.setCode("invalidFormat");
            result.setMessage("La fecha de expiracion debe tener el formato MM/AA");
        }

        return result;
    }

    private static String normalize(String value) {
        if (value != null) {
            return value.replaceAll("/", "");
        }
        return "";
    }
}
