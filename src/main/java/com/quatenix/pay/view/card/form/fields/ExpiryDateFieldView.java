/*
 * Configures a numeric field for an expiry date as two digits, a slash and two digits. The cap of
 * 5 matches the mask, so typing 1225 displays 12/25 and moves focus on.
 */
package com.quatenix.pay.view.card.form.fields;

import android.content.Context;

public class ExpiryDateFieldView extends QuatenixEditText {

    private static final int DEFAULT_MAXLENGTH = 5;
    private static final String DEFAULT_FORMATMASK = "##/##";

    public ExpiryDateFieldView(Context context) {
        super(context);

        setup();
    }

    private void setup() {
        this.setHint("MM/AA");
        this.setFormatMaskType(FormatMaskType.EXPIRYDATE);
        this.setFormatMask(DEFAULT_FORMATMASK);
        this.setKeyboardType(KeyboardType.NUMBERS);
        this.setMaxLength(DEFAULT_MAXLENGTH);
    }
}
