package com.quatenix.pay.util.cardvalidator;

import com.quatenix.pay.util.NumberValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * Utilidad para la validación de Tarjetas.
 * Realiza las siguientes validaciones:
 * <ul>
 * <li>Valida el formato de tarjeta según rangos de tarjeta(Visa, MasterCard, DinersClub, etc)</li>
 * <li>Valida si es un largo válido para el número de tarjeta ingresado según el CardType resuelto</li>
 * <li>Valida si el numero es una tarjeta numérica válida utilizando el algoritmo Luhn </li>
 * </ul>
 */
public class CardValidator {

    /**
     * Accepted card types in match order. resolveCardType keeps the first type whose range
     * matches, so this order decides the resolved type.
     */
    private List<CardType> accept;

    /**
     * Resultado de la validación.
     */
    public static class Result {
        private Boolean isLuhnValid;
        private Boolean isLengthValid;
        private Boolean isValid;
        private List<CardType> possibleCardTypes;
        private List<String> possibleCardCodes;
        private CardType cardType;

        /**
         * Every flag starts false, so a check that is skipped leaves it false. cardType stays null
         * until a range matches.
         */
        Result() {
            isLuhnValid = false;
            isLengthValid = false;
            isValid = false;
            possibleCardTypes = new ArrayList<CardValidator.CardType>();
            possibleCardCodes = new ArrayList<String>();
        }

        /**
         * Valida la validez del largo del número de la tarjeta
         * @return true si el número es de un largo válido
         */
        public Boolean getIsLengthValid() {
            return isLengthValid;
        }

        /**
         * Valida la validez del número de la tarjeta usando el algoritmo Luhn
         * @return true si el numero es una tarjeta numérica válida utilizando el algoritmo Luhn 
         */
        public Boolean getIsLuhnValid() {
            return isLuhnValid;
        }

        /**
         * Valida la validez del número (true si es válido -- false de lo contrario)
         * @return true si isLuhnValid y isLengthValid
         */
        public Boolean getIsValid() {
            return isValid;
        }

        /**
         * Tipos de tarjeta posibles basados en el el número de la tarjeta y en los
         * tipos de tarjeta posibles para la configuración del validador.<br>
         * Sí el número es "" entonces será todas las posibles tarjetas aceptadas
         * por este CardValidator.
         * @return all possible card types based on the card number provided and the possible card types for this CardValidator configuration. <br>
         * If number is "508005" there will be only one possible card type<br>
         * If number is "" then it will be all possible card types accepted by this card
         * validator
         */
        public List<CardType> getPossibleCardTypes() {
            return possibleCardTypes;
        }

        /**
         * Possible card codes for this number
         */
        public List<String> getPossibleCardCodes() {
            return possibleCardCodes;
        }

        /**
         * Tipo de tarjeta resuelto para el número.
         * @return Tipo de tarjeta resuelto para el número. null sí no se puede resolver el tipo de tarjeta
         */
        public CardType getCardType() {
            return cardType;
        }
    }

    public static class CardType {
        private String name;
        private String code;
        private String range;
        private Integer[] validLength;
        private Integer maxLength;
        private Integer securityLength;
        private String format;

        CardType(String name, String code, String range, Integer[] validLength,
                Integer maxLength, Integer securityLength, String format) {
            this.name = name;
            this.code = code;
            this.range = range;
            this.validLength = validLength;
            this.maxLength = maxLength;
            this.securityLength = securityLength;
            this.format = format;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getRange() {
            return range;
        }

        public Integer[] getValidLength() {
            return validLength;
        }

        public Integer getMaxLength() {
            return maxLength;
        }

        public Integer getSecurityLength() {
            return securityLength;
        }

        public String getFormat() {
            return format;
        }
    }

    static List<CardType> CARD_TYPES;
    static {
        // Built once when the class loads. Every validator created with a null or empty code list
        // shares this list.
        CARD_TYPES = buildCartType();
    }
    
    /**
     * Types follow the order of the given codes, not CARD_TYPES order. With ["VISA","BCRI"] a
     * number starting 450000 resolves to visa; with ["BCRI","VISA"] it resolves to banco_ripley.
     * Codes that match nothing add no type, so an all-unknown list accepts nothing and every
     * result is invalid.
     */
    public CardValidator(List<String> accept) {
        this.accept = resolveCardTypes(accept);
    }

    /**
     * Realiza la validación
     * @param cardNumber
     * @return Resultado de la validación
     */
    public Result validate(String cardNumber) {
        return validateNumber(cardNumber);
    }

    private Result validateNumber(String number) {
        Result validatorResult = new Result();
        String normalizedNumber = normalize(number);
        resolvePossibleCardTypes(normalizedNumber, validatorResult);
        // Must run before resolveValidLength, which reads result.cardType.
        resolveCardType(normalizedNumber, validatorResult);
        resolveValidLength(normalizedNumber, validatorResult);
        resolveValidLuhn(normalizedNumber, validatorResult);
        // isValid is true only when both the Luhn check and the length check passed.
        validatorResult.isValid = validatorResult.getIsLuhnValid() && validatorResult.getIsLengthValid();

        return validatorResult;

    }

    private String normalize(String number) {
        // Only spaces and hyphens are removed; any other character stays in the number. A null
        // number throws NullPointerException here.
        return number.replaceAll("[ -]", "");
    }

    /**
     * The first accepted type whose range matches wins; if none matches, cardType stays null.
     * Partial numbers match too: "3" resolves to amex because it is a prefix of "34". With all
     * types accepted, "4" resolves to banco_ripley, since its "450000" comes before visa.
     */
    private void resolveCardType(String number, Result result) {
        List<CardType> acceptedCards = accept;
        for (CardType acceptedCardItem : acceptedCards) {
          Range r = Range.rangeWithString(acceptedCardItem.range);
          if (r.match(number)) {
        	result.cardType = acceptedCardItem;
            break;
          }
        }
    }

    private void resolvePossibleCardTypes(String number, Result result) {
        List<CardType> acceptedCards = accept;
        if (number.equals("")) {
          // An empty number gets the accepted list object itself, not a copy.
          result.possibleCardTypes = acceptedCards;
        }
        else {
            for (CardType acceptedCardItem : acceptedCards) {
                Range r = Range.rangeWithString(acceptedCardItem.range);
                if (r.match(number)) {
                  result.possibleCardTypes.add(acceptedCardItem);
                }
            }
        }
        // Codes are deduplicated in first-seen order. With all types accepted, "4" gives
        // banco_ripley, visa_electron and visa, and codes BCRI and VISA.
        for (CardType possibleCard : result.possibleCardTypes) {
            Boolean exist = Boolean.FALSE;
            for (String possibleCardCode : result.possibleCardCodes) {
                if (possibleCardCode.equals(possibleCard.code)) {
                    exist = Boolean.TRUE;
                    break;
                }
            }
            if (!exist) {
                result.possibleCardCodes.add(possibleCard.code);
            }
        }
    }

    private void resolveValidLuhn(String number, Result result) {
        // An empty number, or one NumberValidator.isNumber rejects, leaves isLuhnValid false.
        if (!number.equals("") && NumberValidator.isNumber(number)) {
            int[] ints = new int[number.length()];
            for (int i = 0; i < number.length(); i++) {
                ints[i] = Integer.parseInt(number.substring(i, i+1));
            }
            // Doubles every second digit, moving left from the digit before the check digit.
            for (int i = ints.length-2; i >= 0; i=i-2) {
                int j = ints[i];
                j = j * 2;
                if (j > 9) {
                    // For a doubled digit, j % 10 + 1 is the digit sum of the product: 8 * 2 = 16
                    // gives 7. For "79927398713" the sum is 70, so it passes.
                    j = j % 10 + 1;
                }
                ints[i] = j;
            }
            int sum = 0;
            for (int i = 0; i < ints.length; i++) {
                sum += ints[i];
            }
            if (sum % 10 == 0) {
              result.isLuhnValid = Boolean.TRUE;
            }
        }
    }

    private void resolveValidLength(String number, Result result) {
        // The length must equal one of validLength exactly. Without a resolved card type the
        // length is never valid. The normalised number is measured, so "4111 1111 1111 1111"
        // counts as 16.
        if (result.cardType != null) {
          Integer[] integers = result.cardType.validLength;
          for (int validLengthItem : integers) {
            if (number.length() == validLengthItem) {
              result.isLengthValid = true;
              return;
            }
          }
        }
    }

    private static List<CardType> resolveCardTypes(List<String> codes) {
    	
    	// Returns the shared CARD_TYPES list. A repeated code adds the same type twice.
    	if (codes == null || codes.size() == 0) 
    		return CARD_TYPES;
    	
    	List<CardType> resultCardType = new ArrayList<CardType>();
    	
    	for (String codeItem : codes) {
    			for (CardType cardTypeItem : CARD_TYPES) {
                    if (cardTypeItem.getCode().equals(codeItem)) {
                    	resultCardType.add(cardTypeItem);
                    }
    		    }
    	}
    	
        return resultCardType;        
    }
    
    
    private static List<CardType> buildCartType() {
        // resolveCardType keeps the first match, so specific prefixes must come before general
        // ones. Moving visa above visa_electron would resolve every visa_electron number as visa.
        List<CardType> cardTypes = new ArrayList<CardValidator.CardType>();
        // DO NOT CHANGE THE ORDER OF THIS CARD LIST IT HAS DEPENDENCIES
        cardTypes.add(new CardType("amex", "AMEX", "34,37",
            new Integer[]{15},17, 4, "#### ###### #####"));
        cardTypes.add(new CardType("banco_ripley", "BCRI", 
            "96041, 960430,525474,542020,450000,542070,450007,525435,450034,450035,521398,530280", 
            new Integer[]{16}, 19, 3, "#### #### #### ####"));
        cardTypes.add(new CardType("tarjeta_ripley", "TJRI", 
            "96041, 960430", 
            new Integer[]{16}, 19, 3, "#### #### #### ####"));
        cardTypes.add(new CardType("diners_club_international", "DINC", 
            "36", 
            new Integer[]{14}, 16, 3, "#### ###### ####"));
        cardTypes.add(new CardType("visa_electron", "VISA", 
            "4026, 417500, 4508, 4844, 4913, 4917", 
            new Integer[]{16}, 19, 3, "#### #### #### ####"));
        cardTypes.add(new CardType("visa", "VISA", 
            "4", 
            new Integer[]{13, 14, 15, 16, 17, 18, 19}, 19, 3, "#### #### #### ####"));
        cardTypes.add(new CardType("mastercard", "MSCD", 
            "51-55,2221-2720", 
            new Integer[]{16}, 19, 3, "#### #### #### ####"));
        cardTypes.add(new CardType("maestro", "MSCD", 
            "50, 56-69", 
            new Integer[]{12, 13, 14, 15, 16, 17, 18, 19}, 19, 3, "#### #### #### ####"));
        
        return cardTypes;
    }

}
