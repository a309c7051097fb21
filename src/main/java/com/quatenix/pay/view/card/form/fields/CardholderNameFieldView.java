/*
 * Configures a plain text field for the cardholder name with a hint and a 50-character cap, with
 * no mask or keyboard change.
 */
package com.quatenix.pay.view.card.form.fields;

import android.content.Context;

public class CardholderNameFieldView extends QuatenixEditText {

    private static final int DEFAULT_MAXLENGTH = 50;

    public CardholderNameFieldView(Context context) {
        super(context);

        setup();
    }

    private void setup() {
        this.setHint("Nombre en la tarjeta");
        this.setMaxLength(DEFAULT_MAXLENGTH);
    }
}
