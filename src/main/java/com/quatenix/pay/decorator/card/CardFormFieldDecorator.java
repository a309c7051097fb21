/*
 * Styles a card form EditText with the current theme's primary color, no background and
 * single-line text, then lets callers size and place it through chainable setters.
 */
package com.quatenix.pay.decorator.card;

import android.content.Context;
import android.widget.EditText;

import com.quatenix.pay.decorator.common.CommonDecorator;
import com.quatenix.pay.util.QuatenixUtil;
import com.quatenix.pay.worker.statics.ThemeWorker;

public class CardFormFieldDecorator extends CommonDecorator {

    private EditText editTextView;
    /**
     * Android's one-argument setTextSize reads this value as scaled pixels (sp).
     */
    private static final float DEFAULT_TEXT_SIZE_IN_PX = 12;

    public CardFormFieldDecorator(EditText editTextView) {
        this.editTextView = editTextView;
        this.editTextView.setTextColor(ThemeWorker.getCurrentTheme().getPrimaryColor());
        this.editTextView.setHintTextColor(ThemeWorker.getCurrentTheme().getPrimaryColor());
        // Clearing the background drops the default EditText underline.
        this.editTextView.setBackgroundDrawable(null);

        this.editTextView.setTextSize(DEFAULT_TEXT_SIZE_IN_PX);
        this.editTextView.setSingleLine(true);
    }

    /**
     * Width and height are taken in dp and converted with dpToPx; returning this allows chaining
     * with setPosition.
     */
    public CardFormFieldDecorator setSize(int width, int height) {
        this.editTextView.setWidth(QuatenixUtil.dpToPx(this.getContext(), width));
        this.editTextView.setHeight(QuatenixUtil.dpToPx(this.getContext(), height));
        return this;
    }

    public CardFormFieldDecorator setPosition(float x, float y) {
        this.setPosition(this.editTextView, x, y);
        return this;
    }

    @Override
    protected Context getContext() {
        return editTextView.getContext();
    }
}
