/*
 * Builds the card entry form: four text fields, three option fields, a brand logo strip and two
 * error lines, all created in setup and added as direct children. Card number, expiry date and
 * security code report errors to the first error line, and cardholder name reports to the second.
 * The four text fields are linked in a previous/next chain. focusSearch follows that chain for
 * directional, forward and backward moves before falling back to normal focus search.
 */
package com.quatenix.pay.view.card.form;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.quatenix.pay.view.card.form.fields.CardNumberFieldView;
import com.quatenix.pay.view.card.form.fields.CardholderNameFieldView;
import com.quatenix.pay.view.card.form.fields.ExpiryDateFieldView;
import com.quatenix.pay.view.card.form.fields.PrimaryCardFieldView;
import com.quatenix.pay.view.card.form.fields.RememberFieldView;
import com.quatenix.pay.view.card.form.fields.RemoveCardFieldView;
import com.quatenix.pay.view.card.form.fields.SecurityCodeFieldView;
import com.quatenix.pay.view.card.form.fields.QuatenixEditText;

public class CardFormView extends ConstraintLayout {

    /**
     * Drives which indicator images the carousel holder toggles: READ_ONLY picks the stored-card
     * images and FORM picks the add-card images. CARDSTORAGE_DISABLE matches neither branch there.
     */
    public enum Mode {
        FORM,
        READ_ONLY,
        CARDSTORAGE_DISABLE
    }

    private CardNumberFieldView cardNumberField;
    private ExpiryDateFieldView expiryDateField;
    private SecurityCodeFieldView securityCodeField;
    private CardholderNameFieldView cardholderNameField;
    private RememberFieldView rememberField;
    private RemoveCardFieldView removeCardField;
    private PrimaryCardFieldView primaryCardFieldView;

    private BrandLogoDisplayerView brandLogoDisplayer;

    private ErrorDisplayerView firstLineErrorDisplayer, secondLineErrorDisplayer;

    public CardFormView(Context context) {
        super(context);

        this.setup();
    }

    private void setup() {
        this.cardNumberField = new CardNumberFieldView(this.getContext());
        this.expiryDateField = new ExpiryDateFieldView(this.getContext());
        this.securityCodeField = new SecurityCodeFieldView(this.getContext());
        this.cardholderNameField = new CardholderNameFieldView(this.getContext());
        this.rememberField = new RememberFieldView(this.getContext());
        this.removeCardField = new RemoveCardFieldView(this.getContext());
        this.primaryCardFieldView = new PrimaryCardFieldView(this.getContext());

        this.brandLogoDisplayer = new BrandLogoDisplayerView(this.getContext());

        this.firstLineErrorDisplayer = new ErrorDisplayerView(this.getContext());
        this.secondLineErrorDisplayer = new ErrorDisplayerView(this.getContext());

        // register also installs a focus change listener on each field, replacing any listener set
        // earlier with setOnFocusChangeListener. Each focus change then refreshes that error line.
        this.firstLineErrorDisplayer.register(this.cardNumberField);
        this.firstLineErrorDisplayer.register(this.expiryDateField);
        this.firstLineErrorDisplayer.register(this.securityCodeField);

        this.secondLineErrorDisplayer.register(this.cardholderNameField);

        // The chain runs card number, expiry, security code, cardholder name. Card number has no
        // previous view and cardholder name has no next view, so a move past either end uses the
        // default search.
        this.cardNumberField.setNextView(this.expiryDateField);

        this.expiryDateField.setNextView(this.securityCodeField);
        this.expiryDateField.setPreviousView(this.cardNumberField);

        this.securityCodeField.setNextView(this.cardholderNameField);
        this.securityCodeField.setPreviousView(this.expiryDateField);

        this.cardholderNameField.setPreviousView(this.securityCodeField);

        // Add order sets drawing order, so error displayers added after the fields draw over any
        // field they overlap. No constraints are applied here.
        addView(this.brandLogoDisplayer);
        addView(this.cardNumberField);
        addView(this.expiryDateField);
        addView(this.securityCodeField);
        addView(this.rememberField);
        addView(this.removeCardField);
        addView(this.primaryCardFieldView);
        addView(this.firstLineErrorDisplayer);
        addView(this.cardholderNameField);
        addView(this.secondLineErrorDisplayer);
    }

    /**
     * These getters expose the child views so layout and data handling can be done outside this
     * class.
     */
    public CardNumberFieldView getCardNumberField() {
        return cardNumberField;
    }

    public ExpiryDateFieldView getExpiryDateField() {
        return expiryDateField;
    }

    public SecurityCodeFieldView getSecurityCodeField() {
        return securityCodeField;
    }

    public CardholderNameFieldView getCardholderNameField() {
        return cardholderNameField;
    }

    public RememberFieldView getRememberField() {
        return rememberField;
    }

    public RemoveCardFieldView getRemoveCardField() {
        return removeCardField;
    }

    public PrimaryCardFieldView getPrimaryCardFieldView() {
        return primaryCardFieldView;
    }

    public BrandLogoDisplayerView getBrandLogoDisplayer() {
        return brandLogoDisplayer;
    }

    public ErrorDisplayerView getFirstLineErrorDisplayer() {
        return firstLineErrorDisplayer;
    }

    public ErrorDisplayerView getSecondLineErrorDisplayer() {
        return secondLineErrorDisplayer;
    }

    /**
     * Only QuatenixEditText children are redirected: up, left and backward go to the previous
     * view, while down, right and forward go to the next. For example, FOCUS_FORWARD from the
     * expiry field returns the security code field. FOCUS_UP from card number, which has no
     * previous view, falls through.
     */
    @Override
    public View focusSearch(View focused, int direction) {


        // Stays null unless a chain link exists in the requested direction.
        View nextView = null;

        if (focused instanceof QuatenixEditText) {

            QuatenixEditText focusedEditText = (QuatenixEditText) focused;

            switch (direction) {
                case View.FOCUS_UP:
                    if (focusedEditText.getPreviousView() != null) {
                        nextView = focusedEditText.getPreviousView();
                    }
                    break;

                case View.FOCUS_DOWN:
                    if (focusedEditText.getNextView() != null) {
                        nextView = focusedEditText.getNextView();
                    }
                    break;

                case View.FOCUS_LEFT:
                    if (focusedEditText.getPreviousView() != null) {
                        nextView = focusedEditText.getPreviousView();
                    }
                    break;

                case View.FOCUS_BACKWARD:
                    if (focusedEditText.getPreviousView() != null) {
                        nextView = focusedEditText.getPreviousView();
                    }
                    break;

                case View.FOCUS_RIGHT:
                    if (focusedEditText.getNextView() != null) {
                        nextView = focusedEditText.getNextView();
                    }
                    break;

                case View.FOCUS_FORWARD:
                    if (focusedEditText.getNextView() != null) {
                        nextView = focusedEditText.getNextView();
                    }
                    break;

            }

        }

        // Uses the default search when the focused view is not a QuatenixEditText or has no link that
        // way, e.g. forward from cardholder name.
        if (nextView != null) {
            return nextView;
        } else {
            return super.focusSearch(focused, direction);
        }

    }

}
