/*
 * Validates the card form fields held by the presenter's view and, when asked, writes a message
 * under each field that fails. isValidForm picks the rule set from the presenter's mode. The full
 * set checks number, expiry, security code, name and quota. Read-only mode checks only the
 * security code, and only when the presenter's data requires it. Each field check first clears the
 * field's old error, then tests the text and sets a new message only on failure. The card number
 * check goes through the presenter's CardValidatorInteractor, which also updates the displayed
 * brands.
 */
package com.quatenix.pay.interactor.card;

import com.quatenix.pay.presenter.card.form.CardFormPresenter;
import com.quatenix.pay.util.ExpiryDateValidator;
import com.quatenix.pay.util.cardvalidator.CardValidator;
import com.quatenix.pay.view.card.form.fields.CardNumberFieldView;
import com.quatenix.pay.view.card.form.fields.CardholderNameFieldView;
import com.quatenix.pay.view.card.form.fields.ExpiryDateFieldView;
import com.quatenix.pay.view.card.form.fields.SecurityCodeFieldView;

public class CardFormValidatorInteractor {
    /**
     * Every check reads the mode, the data, the field views and the card validator from this
     * presenter at call time rather than keeping copies.
     */
    private CardFormPresenter cardFormPresenter;

    public CardFormValidatorInteractor(CardFormPresenter cardFormPresenter) {
        this.cardFormPresenter = cardFormPresenter;
    }

    public Boolean isValidForm() {
        Boolean isValid = true;
        // FORM and CARDSTORAGE_DISABLE both run the full check; a mode outside these three leaves
        // the result true.
        switch (this.cardFormPresenter.getMode()) {
            case FORM:
                isValid = this.fullValidateForm();
                break;
            case READ_ONLY:
                isValid = this.readOnlyValidateForm();
                break;
            case CARDSTORAGE_DISABLE:
                isValid = this.fullValidateForm();
                break;
        }
        return isValid;
    }

    public Boolean readOnlyValidateForm() {
        Boolean isValid = true;
        // When getCodeRequired is false, read-only mode passes with no field checked at all.
        if(this.cardFormPresenter.getData().getCodeRequired()) {
            if(!this.isValidSecurityCode(true)) { isValid = false; }
        }
        return isValid;
    }

    public Boolean fullValidateForm() {
        Boolean isValid = true;

        // Each check runs even after an earlier one fails, so every bad field shows its error in
        // one pass; an empty number and a two-character code both get their messages.
        if(!this.isValidCardNumber(true)) { isValid = false; }
        if(!this.isValidExpiryDate(true)) { isValid = false; }
        if(!this.isValidSecurityCode(true)) { isValid = false; }
        if(!this.isValidCardholoderName(true)) { isValid = false; }
        if(!this.isValidQuota(true)) { isValid = false; }

        return isValid;
    }

    public Boolean isValidCardNumber(Boolean displayError) {
        Boolean isValid = true;
        CardNumberFieldView view = this.cardFormPresenter.getCardFormView().getCardNumberField();
        String fieldValue = view.getText().toString();

        String errorMessage = null;

        // Passing null clears any message left from an earlier check, so a field that is now valid
        // shows no stale error; with displayError false the view is not touched.
        if(displayError) { view.setErrorText(errorMessage); }

        // Only the exact empty string counts as empty; a value of spaces goes on to the card
        // validator.
        if(fieldValue.equals("")) {
            isValid = false;
            errorMessage = "El numero de tarjeta se encuentra vacio";
        } else {
            // Validating through the interactor also makes the presenter redisplay the possible
            // brands for the typed number.
            CardValidatorInteractor cardValidatorInteractor = this.cardFormPresenter.getCardValidatorInteractor();
            CardValidator.Result result = cardValidatorInteractor.validate(fieldValue);
            if(!result.getIsValid()) {
                isValid = false;
                errorMessage =  "El numero de tarjeta no es valido";
            }
        }

        if(!isValid && displayError) {
            view.setErrorText(errorMessage);
        }

        return isValid;
    }

    public Boolean isValidExpiryDate(Boolean displayError) {
        Boolean isValid = true;
        ExpiryDateFieldView view = this.cardFormPresenter.getCardFormView().getExpiryDateField();
        String fieldValue = view.getText().toString();

        String errorMessage = null;

        if(displayError) { view.setErrorText(errorMessage); }

        if(fieldValue.equals("")) {
            isValid = false;
            errorMessage = "Debe ingresar la fecha de expiracion";
        } else {
            ExpiryDateValidator.Result result = ExpiryDateValidator.validate(fieldValue);
            if(!result.getValid()) {
                isValid = false;
                // The message text comes from ExpiryDateValidator's result, so its wording is
                // decided there.
                errorMessage = result.getMessage();
            }
        }

        if(!isValid && displayError) {
            view.setErrorText(errorMessage);
        }

        return isValid;
    }

    public Boolean isValidSecurityCode(Boolean displayError) {
        Boolean isValid = true;
        SecurityCodeFieldView view = this.cardFormPresenter.getCardFormView().getSecurityCodeField();
        String fieldValue = view.getText().toString();

        String errorMessage = null;

        if(displayError) { view.setErrorText(errorMessage); }

        if(fieldValue.equals("")) {
            isValid = false;
            errorMessage = "Debe ingresar el codigo de seguridad";
        } else if(fieldValue.length() < 3) {
            isValid = false;
            errorMessage = "El CVV debe tener al menos 3 dígitos";
        }

        if(!isValid && displayError) {
            view.setErrorText(errorMessage);
        }

        return isValid;
    }

    public Boolean isValidCardholoderName(Boolean displayError) {
        Boolean isValid = true;
        CardholderNameFieldView view = this.cardFormPresenter.getCardFormView().getCardholderNameField();
        String fieldValue = view.getText().toString();

        String errorMessage = null;

        if(displayError) { view.setErrorText(errorMessage); }

        // The name only has to be non-empty; its content is not checked.
        if(fieldValue.equals("")) {
            isValid = false;
            errorMessage = "Debe ingresar el nombre del titular";
        }

        if(!isValid && displayError) {
            view.setErrorText(errorMessage);
        }

        return isValid;
    }

    public Boolean isValidQuota(Boolean displayError) {
        return true;
    }

}
