/*
 * Wraps a CardValidator built from the accepted list. On each validation it pushes the result's
 * possible card codes to the presenter before returning the result, so the brands shown follow the
 * typed number.
 */
package com.quatenix.pay.interactor.card;

import com.quatenix.pay.presenter.card.form.CardFormPresenter;
import com.quatenix.pay.util.cardvalidator.CardValidator;

import java.util.List;

public class CardValidatorInteractor {
    private CardFormPresenter cardFormPresenter;
    private CardValidator cardValidator;

    public CardValidatorInteractor(CardFormPresenter cardFormPresenter, List<String> accept) {
        this.cardFormPresenter = cardFormPresenter;
        this.cardValidator = new CardValidator(accept);
    }

    public CardValidator.Result validate(String number) {
        CardValidator.Result result = this.cardValidator.validate(number);
        this.cardFormPresenter.displayBrands(result.getPossibleCardCodes());
        return result;
    }

}
