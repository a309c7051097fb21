/*
 * Shows one error message on a single line for a group of registered text fields, preferring the
 * field that has focus. Each registered field gets this displayer and a focus listener that calls
 * refresh.
 */
package com.quatenix.pay.view.card.form;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import com.quatenix.pay.view.card.form.fields.QuatenixEditText;
import com.quatenix.pay.worker.statics.ThemeWorker;

import java.util.ArrayList;
import java.util.List;

public class ErrorDisplayerView extends ConstraintLayout {

    private static final float DEFAULT_TEXT_SIZE_IN_PX = 9f;

    private TextView textView;
    /**
     * Kept in registration order, which sets the fallback priority in refresh.
     */
    private List<QuatenixEditText> fields;

    public ErrorDisplayerView(Context context) {
        super(context);

        setup();
    }

    private void setup() {
        this.fields = new ArrayList<>();

        this.textView = new TextView(this.getContext());
        this.textView.setText("");

        this.textView.setTextColor(ThemeWorker.getCurrentTheme().getErrorColor());

        this.textView.setTextSize(DEFAULT_TEXT_SIZE_IN_PX);
        this.textView.setSingleLine(true);
        this.addView(this.textView);
    }

    public void register(QuatenixEditText field) {
        this.fields.add(field);

        field.setErrorDisplayer(this);

        field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ErrorDisplayerView.this.refresh();
            }
        });
    }

    /**
     * Clears the text, then shows the focused field's non-empty error if there is one. Otherwise
     * it shows the first registered field with a non-empty error. So with errors on both card
     * number and a focused security code, the security code error shows. With no errors, the line
     * stays empty.
     */
    public void refresh() {
        this.textView.setText("");
        Boolean hasErrorDisplayed = false;

        for (QuatenixEditText field : this.fields) {
            if (field.isFocused() && field.getErrorText() != null && !field.getErrorText().equals("")) {

                this.textView.setText(field.getErrorText());
                hasErrorDisplayed = true;
                break;
            }
        }

        if (!hasErrorDisplayed) {
            for (QuatenixEditText field : this.fields) {
                if (field.getErrorText() != null && !field.getErrorText().equals("")) {

                    this.textView.setText(field.getErrorText());
                    hasErrorDisplayed = true;
                    break;
                }
            }
        }

    }

}
