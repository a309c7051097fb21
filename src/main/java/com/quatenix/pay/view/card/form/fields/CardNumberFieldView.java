/*
 * Configures a numeric text field for card numbers, grouped in fours with spaces. The 19-character
 * cap equals the mask length, so a full 16-digit number fills it and moves focus on.
 */
package com.quatenix.pay.view.card.form.fields;

import android.content.Context;

public class CardNumberFieldView extends QuatenixEditText {

    private static final int DEFAULT_MAXLENGTH = 19;
    private static final String DEFAULT_FORMATMASK = "#### #### #### ####";

    public CardNumberFieldView(Context context) {
        super(context);

        setup();
    }

    private void setup() {
        this.setHint("Número de tarjeta");
        this.setFormatMaskType(FormatMaskType.CARDNUMBER);
        this.setFormatMask(DEFAULT_FORMATMASK);
        this.setKeyboardType(KeyboardType.NUMBERS);
        this.setMaxLength(DEFAULT_MAXLENGTH);
    }
}
