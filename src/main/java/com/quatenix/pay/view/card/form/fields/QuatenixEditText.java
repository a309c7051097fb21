/*
 * Extends an editable text field with mask-driven formatting, cursor repair and an automatic focus
 * hand-off. A text watcher installed at construction sends every text change first to
 * formatProcess, which rebuilds the text from the mask, and then to autoNavigationProcess, which
 * moves focus to nextView once maxLength is reached. Subclasses set the mask, mask type, keyboard
 * and length cap after the base constructor has run. The error text is kept here but shown by an
 * ErrorDisplayerView, which must be attached before setErrorText is used.
 */
package com.quatenix.pay.view.card.form.fields;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;

import com.quatenix.pay.view.card.form.ErrorDisplayerView;

public class QuatenixEditText extends AppCompatEditText {

    private String formatMask;
    private FormatMaskType formatMaskType;
    private String errorText;

    private View nextView;
    private View previousView;

    /**
     * Null until setMaxLength runs, and while null the auto-navigation never fires.
     */
    private Integer maxLength;
    private ErrorDisplayerView errorDisplayer;

    public QuatenixEditText(Context context) {
        super(context);

        setup();
    }

    private void setup() {
        final QuatenixEditText field = this;

        // Runs inside the base constructor before any subclass setup, so a cap set by a subclass
        // is not reset here.
        this.maxLength = null;

        this.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Fires again when formatProcess calls setText. On that pass the text already
                // matches the mask, so it is not set a second time.
                field.onFieldTextChanged(charSequence.toString());
            }

            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void onFieldTextChanged(String originalValue) {
        // Formatting runs first so the length check below sees the final text, including inserted
        // separators.
        this.formatProcess();
        this.autoNavigationProcess();
    }

    private void autoNavigationProcess() {
        final String value = this.getText().toString();

        // For a card number, 16 digits plus 3 spaces reach the cap of 19 and trigger the focus
        // move.
        final Boolean callNextFocus = (this.maxLength != null) && (value.length() >= this.maxLength);

        if (callNextFocus && (this.getNextView() != null)) {
            this.getNextView().requestFocus();
        }
    }

    private void formatProcess() {
        // Fields without both a mask and a mask type keep their text as typed.
        if (this.formatMask != null && this.formatMask != "" && this.formatMaskType != null) {
            String separator = "";

            if (formatMaskType.equals(FormatMaskType.CARDNUMBER)) {
                separator = " ";
            } else if (formatMaskType.equals(FormatMaskType.EXPIRYDATE)) {
                separator = "/";
            }

            if (!separator.equals("")) {
                final String originalText = this.getText().toString();
                final String formattedText = this.formatString(originalText, this.formatMask, separator);
                // Read before setText, which resets the cursor, so the old position can be mapped
                // onto the new text.
                final int originalLocation = this.getSelectionStart();

                if (!originalText.equals(formattedText)) {
                    this.setText(formattedText);

                    final int nextLocation = this.fixCursorPosition(originalText, formattedText, originalLocation, separator);
                    this.setSelection(nextLocation);
                }
            }
        }
    }

    /**
     * Counts the content characters before the old cursor, then walks the new text adding one for
     * each separator passed on the way. Example: "123" with the cursor at 3 becomes "12/3"; three
     * content characters plus one slash give position 4.
     */
    private int fixCursorPosition(final String originalText, final String nextText, final int originalLocation, final String separator) {
        final int newLength = nextText.length();

        final String newStartValue = originalText.substring(0, originalLocation).replaceAll(separator, "");

        int spacesCount = 0;
        int newSelectionStart;

        for (int i = 0; i < newLength; i++) {
            final char currentChar = nextText.charAt(i);

            if ((i - spacesCount) < newStartValue.length()) {
                if (currentChar == separator.charAt(0)) {
                    spacesCount++;
                }
            } else {
                break;
            }
        }

        // Input past the mask was dropped, so the cursor goes no further than the new text's end.
        newSelectionStart = Math.min(newStartValue.length() + spacesCount, newLength);

        return newSelectionStart;
    }

    /**
     * Strips the separator, then copies each remaining character into the mask, inserting the
     * mask's literal wherever its position is not '#'. Input past the mask's end is dropped. With
     * "##/##", "1225" gives 1 and 2, then '/' at index 2 followed by 2, then 5, so "12/25".
     */
    private String formatString(final String textValue, String textFormatString, final String formatChar) {
        String formattedText = "";
        int numAppendedChars = 0;

        // The mask argument is replaced by the field's own mask.
        textFormatString = this.formatMask;
        final String textString = textValue.replaceAll(formatChar, "");

        for (int i = 0; i < textString.length(); i++) {
            final char textItem = textString.charAt(i);
            final int formatIndex = i + numAppendedChars;

            if (formatIndex < textFormatString.length()) {
                final char charAt = textFormatString.charAt(formatIndex);
                if (charAt != '#') {
                    ++numAppendedChars;
                    formattedText += textFormatString.charAt(formatIndex) + String.valueOf(textItem);
                } else {
                    formattedText += String.valueOf(textItem);
                }
            }
        }

        return formattedText;
    }

    public void setErrorDisplayer(ErrorDisplayerView errorDisplayer) {
        this.errorDisplayer = errorDisplayer;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;

        // Replaces any existing input filters; the length filter keeps typed input within the cap.
        this.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setKeyboardType(KeyboardType type) {
        switch (type) {
            case NUMBERS:
                // Digits only; separators come from formatting, not from the keyboard.
                this.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case TEXT:
                this.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
    }

    public void setErrorText(String text) {
        this.errorText = text;

        // setErrorDisplayer must have been called first, because refresh is called on the
        // displayer directly.
        this.errorDisplayer.refresh();
    }

    public void setFormatMaskType(FormatMaskType formatMaskType) {
        this.formatMaskType = formatMaskType;
    }

    public void setFormatMask(String formatMask) {
        this.formatMask = formatMask;
    }

    public String getFormatMask() {
        return this.formatMask;
    }

    public FormatMaskType getFormatMaskType() {
        return this.formatMaskType;
    }

    public String getErrorText() {
        return this.errorText;
    }

    public View getNextView() {
        return nextView;
    }

    public void setNextView(View nextView) {
        this.nextView = nextView;
    }

    public View getPreviousView() {
        return previousView;
    }

    public void setPreviousView(View previousView) {
        this.previousView = previousView;
    }

    public enum KeyboardType {NUMBERS, TEXT}

    public enum FormatMaskType {CARDNUMBER, EXPIRYDATE}
}
