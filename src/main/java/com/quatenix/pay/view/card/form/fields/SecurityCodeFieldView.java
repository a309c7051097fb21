/*
 * Configures a numeric field for a card security code, capped at four characters. It has no mask,
 * so its text is never reformatted.
 */
package com.quatenix.pay.view.card.form.fields;

import android.content.Context;

public class SecurityCodeFieldView extends QuatenixEditText {

    private static final int DEFAULT_MAXLENGTH = 4;

    public SecurityCodeFieldView(Context context) {
        super(context);

        setup();
    }

    private void setup() {
        this.setHint("CVV2");
        this.setKeyboardType(KeyboardType.NUMBERS);
        this.setMaxLength(DEFAULT_MAXLENGTH);
    }
}
