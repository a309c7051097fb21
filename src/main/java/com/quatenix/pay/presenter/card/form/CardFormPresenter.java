/*
 * Builds a card-entry form inside a container view and turns either typed card data or a stored
 * card token into a QuatenixPayment handed to a PaymentCallBack. The constructor creates the
 * CardFormView, lays out its fields with decorators and attaches the input listeners. configure()
 * then sets the brand list and creates the card validator, and present() adapts the form to the
 * mode and attaches it to the container. buildPayment() picks one of three routes by mode: raw
 * card data, a card newly saved through the card-storage service, or an existing token whose
 * security token is cached per application, user and card through CardStorageSharedWorker.
 */
package com.quatenix.pay.presenter.card.form;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import com.quatenix.pay.constant.BrandCode;
import com.quatenix.pay.decorator.brand.BrandLogoDisplayerDecorator;
import com.quatenix.pay.decorator.card.CardFormDecorator;
import com.quatenix.pay.decorator.card.CardFormFieldDecorator;
import com.quatenix.pay.handler.cardstorage.CardStorageAssignPrimaryTokenHandler;
import com.quatenix.pay.handler.cardstorage.CardStorageCreateUserCardHandler;
import com.quatenix.pay.handler.cardstorage.CardStorageRegisterDeviceTokenHandler;
import com.quatenix.pay.handler.cardstorage.CardStorageRemoveUserCardHandler;
import com.quatenix.pay.interactor.card.CardFormValidatorInteractor;
import com.quatenix.pay.interactor.card.CardValidatorInteractor;
import com.quatenix.pay.interactor.cardstorage.CardStoragAssignPrimaryTokenInteractor;
import com.quatenix.pay.interactor.cardstorage.CardStorageCreateUserCardInteractor;
import com.quatenix.pay.interactor.cardstorage.CardStorageRegisterDeviceTokenInteractor;
import com.quatenix.pay.interactor.cardstorage.CardStorageRemoveUserCardInteractor;
import com.quatenix.pay.model.cardstorage.CardStorageCard;
import com.quatenix.pay.model.cardstorage.response.CardStorageAssignPrimaryTokenResponse;
import com.quatenix.pay.model.cardstorage.response.CardStorageCreateUserCardResponse;
import com.quatenix.pay.model.cardstorage.response.CardStorageRegisterDeviceTokenResponse;
import com.quatenix.pay.model.cardstorage.response.CardStorageRemoveUserCardResponse;
import com.quatenix.pay.model.payment.QuatenixBrowserParameters;
import com.quatenix.pay.model.payment.QuatenixCard;
import com.quatenix.pay.model.payment.QuatenixCardStorage;
import com.quatenix.pay.model.payment.QuatenixClientRequest;
import com.quatenix.pay.model.payment.QuatenixPayment;
import com.quatenix.pay.model.payment.QuatenixPerson;
import com.quatenix.pay.model.payment.QuatenixToken;
import com.quatenix.pay.model.security.QuatenixAuthenticator;
import com.quatenix.pay.util.QuatenixUtil;
import com.quatenix.pay.util.cardvalidator.CardValidator;
import com.quatenix.pay.util.json.JSONDecoder;
import com.quatenix.pay.view.card.form.CardFormView;
import com.quatenix.pay.view.card.form.fields.CardNumberFieldView;
import com.quatenix.pay.view.card.form.fields.CardholderNameFieldView;
import com.quatenix.pay.view.card.form.fields.ExpiryDateFieldView;
import com.quatenix.pay.view.card.form.fields.PrimaryCardFieldView;
import com.quatenix.pay.view.card.form.fields.SecurityCodeFieldView;
import com.quatenix.pay.worker.shared.CardStorageSharedWorker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the card form inside a container, lays out its fields and turns the input or a stored
 * card into a QuatenixPayment. Mode, authenticator, card storage and, for READ_ONLY, data must be set
 * and configure() called before present() or buildPayment().
 */
public class CardFormPresenter {

    /**
     * Shared layout coordinates: the X is the left edge of the card number field, the cardholder
     * name field and both error displayers. The two Y values are the form's line positions, and
     * each error displayer is placed 2 below its line.
     */
    private static final int DEFAULT_POSITION_X = 18;
    private static final int FIRST_LINE_POSITION_Y = 80;
    private static final int SECOND_LINE_POSITION_Y = 125;

    /**
     * Created once in setup() and reused for the presenter's lifetime; present() detaches and
     * re-adds this same instance.
     */
    private CardFormView cardFormView;

    private ViewGroup containerView;
    /**
     * Null until setMode(). buildPayment() switches on it and onCardNumberFieldChange() calls
     * equals on it, so it must be set before any typing or payment, because switching on a null
     * enum throws NullPointerException.
     */
    private CardFormView.Mode mode;
    /**
     * The stored card shown in READ_ONLY mode. present() and getReadOnlyModePayment() write its
     * code-required flag and security token, so this object is changed in place.
     */
    private CardStorageCard data;
    private QuatenixCardStorage cardStorage;
    private QuatenixAuthenticator authenticator;

    private CardFormFieldDecorator cardNumberDecorator;
    private CardFormFieldDecorator expirationDateDecorator;
    private CardFormFieldDecorator securityCodeDecorator;
    private CardFormFieldDecorator cardholderNameDecorator;
    private CardFormDecorator cardFormDecorator;
    private BrandLogoDisplayerDecorator brandLogoDisplayerDecorator;

    /**
     * Created only by configure(). present() in READ_ONLY mode and every card-number change use
     * it, so configure() has to run first.
     */
    private CardValidatorInteractor cardValidatorInteractor;
    private CardFormValidatorInteractor cardFormValidatorInteractor;

    private List<String> availableBrands;

    /**
     * Both listeners are optional; each is null-checked before it is notified.
     */
    private OnRemoveCardListener onRemoveCardListener;
    private OnPrimaryCardChange onPrimaryCardChange;

    public interface OnRemoveCardListener {
        void onSucessRemoved();
    }

    public interface OnPrimaryCardChange {
        void onSuccessCardChange();
    }

    public interface PaymentCallBack {
        public void callback(QuatenixPayment payment);
    }

    /**
     * Builds the whole form at once from the container's context, but nothing is added to the
     * container until present().
     */
    public CardFormPresenter(ViewGroup containerView) {
        this.containerView = containerView;
        setup();
    }

    /**
     * Order matters: cardFormDecorator must exist before fieldsSetup() and errorDisplayerSetup()
     * position against it. brandLogosSetup() creates the decorator that displayBrands() needs, so
     * configure() works only after construction.
     */
    private void setup() {
        this.cardFormView = new CardFormView(containerView.getContext());
        this.cardFormValidatorInteractor = new CardFormValidatorInteractor(this);
        this.cardFormDecorator = new CardFormDecorator(this.cardFormView);
        this.cardFormDecorator.fillDefault();

        this.fieldsSetup();
        this.errorDisplayerSetup();
        this.brandLogosSetup();
        this.eventsSetup();
    }

    private void errorDisplayerSetup() {
        // With the constants this places the first error displayer at (18, 82) and the second at
        // (18, 127).
        this.cardFormDecorator.setPosition(this.cardFormView.getFirstLineErrorDisplayer(), DEFAULT_POSITION_X, FIRST_LINE_POSITION_Y + 2);
        this.cardFormDecorator.setPosition(this.cardFormView.getSecondLineErrorDisplayer(), DEFAULT_POSITION_X, SECOND_LINE_POSITION_Y + 2);
    }

    /**
     * A null or empty list falls back to four default brand codes held in a fixed-size list.
     * Calling this again replaces both the shown logos and the validator, which is rebuilt from
     * the new list.
     */
    public void configure(List<String> brands) {
        if (brands != null && !brands.isEmpty()) {
            this.availableBrands = brands;
        } else {
            this.availableBrands = Arrays.asList(
                    BrandCode.VISA
                    , BrandCode.MSCD
                    , BrandCode.AMEX
                    , BrandCode.DINC);
        }

        // With the four defaults, size is not 1, so the form keeps its default look; a caller
        // passing a single brand gets that brand's look.
        this.displayBrands(this.availableBrands);
        this.cardValidatorSetup();
    }

    /**
     * Only READ_ONLY mode with data set is restyled for the stored card. CARDSTORAGE_DISABLE just
     * hides the remember option, and FORM, or READ_ONLY without data, keeps the form exactly as
     * built.
     */
    public void present() {
        if (CardFormView.Mode.CARDSTORAGE_DISABLE.equals(this.mode)) {
            this.getCardFormView().getRememberField().setVisibility(View.GONE);
        } else if (CardFormView.Mode.READ_ONLY.equals(this.mode) && this.data != null) {

            // The card holder information is a JSON text decoded into a person, and only its name
            // is shown.
            QuatenixPerson person = JSONDecoder.decode(QuatenixPerson.class, this.data.getCardHolderInformation());

            String bin = this.data.getBin();

            // For example, BIN "411111" and last PAN "1111" give "411111****1111". The mask is
            // cleared before the text is set, and onCardNumberFieldChange() does not reapply one
            // while READ_ONLY has data.
            String cardNumber = this.data.getBin() + "****" + this.data.getLastPan();
            String cardHolderName = person.getName();
            // Validating just the BIN narrows the logos to the brands it can belong to; if exactly
            // one is possible, the form takes that brand's look.
            CardValidator.Result cardValidatorResult = this.cardValidatorInteractor.validate(bin);

            this.displayBrands(cardValidatorResult.getPossibleCardCodes());

            this.getCardFormView().getCardNumberField().setFormatMask(null);
            this.getCardFormView().getCardNumberField().setEnabled(Boolean.FALSE);
            this.getCardFormView().getCardNumberField().setText(cardNumber);
            this.getCardFormView().getCardholderNameField().setEnabled(Boolean.FALSE);
            this.getCardFormView().getCardholderNameField().setText(cardHolderName);
            this.getCardFormView().getExpiryDateField().setVisibility(View.GONE);

            // When no code is needed, the security token cached for this application, user and
            // card token is looked up. A missing or blank token forces the code requirement on, so
            // the security field is shown and the CVV2 is asked for again.
            if (!this.data.getCodeRequired()) {

                String applicationIdentifier = this.authenticator.getIdentifier();
                String userIdentifier = this.cardStorage.getUserIdentifier();
                String deviceTokenIdentifier = this.data.getToken();

                String securityToken = CardStorageSharedWorker.getSecurityToken(this.getContext(),
                        applicationIdentifier,
                        userIdentifier,
                        deviceTokenIdentifier);
                if (securityToken == null || securityToken.trim().equals("")) {
                    this.data.setCodeRequired(Boolean.TRUE);
                } else {
                    this.data.setSecurityToken(securityToken);
                }
            }

            // Rechecks the flag because the block above may have just switched it on; the security
            // length comes from the BIN's possible card types.
            if (!this.data.getCodeRequired()) {
                this.getCardFormView().getSecurityCodeField().setVisibility(View.GONE);
            } else {
                this.getCardFormView().getSecurityCodeField().setMaxLength(this.resolveSecurityMaxLength(cardValidatorResult));
            }

            this.getCardFormView().getRememberField().setVisibility(View.GONE);
            this.getCardFormView().getPrimaryCardFieldView().setVisibility(View.VISIBLE);
            this.getCardFormView().getRemoveCardField().setVisibility(View.VISIBLE);

            // Boolean.TRUE.equals treats a null primary flag as not primary.
            if (Boolean.TRUE.equals(this.data.getPrimary())) {
                this.getCardFormView().getPrimaryCardFieldView().activate();
            }

        }
        // Clearing the container first lets present() be called more than once without adding the
        // form twice.
        this.containerView.removeAllViews();
        this.containerView.addView(this.cardFormView);
    }

    /**
     * The list must be non-null since its size is read. Exactly one brand applies that brand's
     * look, while zero or several restore the default look.
     */
    public void displayBrands(List<String> brands) {
        this.brandLogoDisplayerDecorator.displayBrands(brands);
        if (brands.size() == 1) {
            this.cardFormDecorator.fillByBrand(brands.get(0));
        } else {
            this.cardFormDecorator.fillDefault();
        }
    }

    public Boolean isValidForm() {
        return this.cardFormValidatorInteractor.isValidForm();
    }

    /**
     * With a non-null mode not listed here, the default branch returns without calling the
     * callback.
     */
    public void buildPayment(PaymentCallBack paymentCallBack) {
        switch (this.mode) {
            case FORM:
                this.getFormModePayment(paymentCallBack);
                break;
            case READ_ONLY:
                this.getReadOnlyModePayment(paymentCallBack);
                break;
            case CARDSTORAGE_DISABLE:
                this.getCardStorageDisableModePayment(paymentCallBack);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the typed card data as is, with no card-storage call.
     */
    private void getCardStorageDisableModePayment(PaymentCallBack paymentCallBack) {
        QuatenixPayment payment = this.capturePayment();
        paymentCallBack.callback(payment);
    }

    /**
     * If a code is required, the typed CVV2 is registered against the card token and the payment
     * is made only after a security token comes back. Otherwise the cached or stored security
     * token is used directly.
     */
    private void getReadOnlyModePayment(PaymentCallBack paymentCallBack) {
        if (this.data.getCodeRequired()) {
            final String cvv2 = this.cardFormView.getSecurityCodeField().getText().toString();

            QuatenixPayment registerDeviceTokenPayment = new QuatenixPayment();
            registerDeviceTokenPayment.setToken(new QuatenixToken());
            registerDeviceTokenPayment.getToken().setIdentifier(this.data.getToken());
            registerDeviceTokenPayment.setCard(new QuatenixCard());
            registerDeviceTokenPayment.getCard().setSecurity(cvv2);

            CardStorageRegisterDeviceTokenInteractor.execute(
                    this.authenticator,
                    this.cardStorage.getUserIdentifier(),
                    registerDeviceTokenPayment,
                    this.getContext(),
                    new CardStorageRegisterDeviceTokenHandler() {
                        @Override
                        public void success(CardStorageRegisterDeviceTokenResponse response) {
                            // Accepts only the returned card with the same token and a non-blank
                            // security token. If none matches, neither the cache nor the callback
                            // is touched.
                            CardStorageCard cardResult = null;
                            for (CardStorageCard cardItem : response.getCards()) {
                                if (cardItem.getToken().equals(CardFormPresenter.this.data.getToken())
                                        && (cardItem.getSecurityToken() != null && !cardItem.getSecurityToken().trim().equals(""))) {
                                    cardResult = cardItem;
                                    break;
                                }
                            }

                            if (cardResult != null) {
                                CardFormPresenter.this.data.setSecurityToken(cardResult.getSecurityToken());
                                String applicationIdentifier = CardFormPresenter.this.authenticator.getIdentifier();
                                String userIdentifier = CardFormPresenter.this.cardStorage.getUserIdentifier();
                                String deviceTokenIdentifier = CardFormPresenter.this.data.getToken();
                                String securityToken = CardFormPresenter.this.data.getSecurityToken();

                                // Caching under application, user and card token is what lets a
                                // later present() find the token at the CardStorageSharedWorker
                                // lookup and hide the security field.
                                CardStorageSharedWorker.setSecurityToken(CardFormPresenter.this.getContext(),
                                        applicationIdentifier,
                                        userIdentifier,
                                        deviceTokenIdentifier,
                                        securityToken);

                                CardFormPresenter.this.payWithToken(CardFormPresenter.this.data, paymentCallBack);
                            }
                        }

                        @Override
                        public void failed(CardStorageRegisterDeviceTokenResponse response) {
                            // On failure the payment callback is not invoked; only the error text
                            // is shown, on the main thread that owns the field.
                            CardFormPresenter.this.cardFormView.post(new Runnable() {
                                @Override
                                public void run() {
                                    CardFormPresenter.this.cardFormView.getSecurityCodeField().setErrorText("No se pudo registrar el CVV2, Intente con otra tarjeta");
                                }
                            });
                        }
                    });
        } else {
            this.payWithToken(this.data, paymentCallBack);
        }


    }

    /**
     * Driven by the remember option: ACTIVE saves the card first, INACTIVE pays with raw data, and
     * any other state does nothing.
     */
    private void getFormModePayment(PaymentCallBack paymentCallBack) {
        switch (this.cardFormView.getRememberField().getState()) {
            case ACTIVE:
                this.getCardStoragePayment(paymentCallBack);
                break;
            case INACTIVE:
                this.getCardStorageDisableModePayment(paymentCallBack);
                break;
        }
    }

    /**
     * The payment is captured once and reused. A failed save, or a save whose response holds no
     * matching card, still pays with the raw card data.
     */
    private void getCardStoragePayment(PaymentCallBack paymentCallBack) {
        final QuatenixPayment payment = this.capturePayment();

        CardStorageCreateUserCardInteractor.execute(
                this.authenticator,
                this.cardStorage.getUserIdentifier(),
                payment,
                this.getContext(),
                new CardStorageCreateUserCardHandler() {
                    @Override
                    public void success(CardStorageCreateUserCardResponse response) {
                        CardStorageCard cardToPay = null;
                        String number = payment.getCard().getNumber();
                        // The first returned card with a non-blank security token whose BIN and
                        // last digits match the number just entered is paid by token.
                        for (CardStorageCard cardItem : response.getCards()) {
                            String securityToken = cardItem.getSecurityToken();

                            // For example, number "4111111111111111" matches a card with BIN
                            // "411111" and last PAN "1111". Comparing only the BIN and last digits
                            // means two saved cards sharing both would resolve to the first in the
                            // list.
                            if (securityToken != null && !securityToken.trim().equals("")
                                    && number.startsWith(cardItem.getBin()) && number.endsWith(cardItem.getLastPan())) {
                                cardToPay = cardItem;
                                break;
                            }
                        }

                        if (cardToPay == null) {
                            paymentCallBack.callback(payment);
                        } else {
                            String applicationIdentifier = CardFormPresenter.this.authenticator.getIdentifier();
                            String userIdentifier = CardFormPresenter.this.cardStorage.getUserIdentifier();
                            String deviceTokenIdentifier = cardToPay.getToken();
                            String securityToken = cardToPay.getSecurityToken();

                            CardStorageSharedWorker.setSecurityToken(CardFormPresenter.this.getContext(),
                                    applicationIdentifier,
                                    userIdentifier,
                                    deviceTokenIdentifier,
                                    securityToken);

                            CardFormPresenter.this.payWithToken(cardToPay, paymentCallBack);
                        }
                    }

                    @Override
                    public void failed(CardStorageCreateUserCardResponse response) {
                        paymentCallBack.callback(payment);
                    }
                });
    }

    private QuatenixPayment capturePayment() {
        // Removes the mask spaces, so "4111 1111 1111 1111" becomes "4111111111111111"; the slash
        // is likewise stripped from the expiry below, so "12/25" becomes "1225".
        String cardNumber = cardFormView.getCardNumberField().getText().toString().replaceAll(" ", "");

        String expiryDate = cardFormView.getExpiryDateField().getText().toString().replaceAll("/", "");

        String securityCode = cardFormView.getSecurityCodeField().getText().toString();

        String cardholderName = cardFormView.getCardholderNameField().getText().toString();

        QuatenixPayment payment = new QuatenixPayment();
        payment.setCard(new QuatenixCard());
        payment.getCard().setNumber(cardNumber);
        payment.getCard().setExpiryDate(expiryDate);
        payment.getCard().setSecurity(securityCode);
        payment.setCardholder(new QuatenixPerson());
        payment.getCardholder().setName(cardholderName);

        // These browser parameters are fixed literals and are not read from the device.
        QuatenixBrowserParameters browserParameters = new QuatenixBrowserParameters();
        browserParameters.setDeviceType("MOBILE");
        browserParameters.setJavaEnabled("false");
        browserParameters.setLanguage("es-US");
        browserParameters.setColorDepth("24");
        browserParameters.setScreenWidth("320");
        browserParameters.setScreenHeight("500");
        browserParameters.setTimeZoneOffset("300");

        QuatenixClientRequest clientRequest = new QuatenixClientRequest();
        clientRequest.setBrowserParameters(browserParameters);

        payment.setClientRequest(clientRequest);
        return payment;
    }

    /**
     * A token payment carries only the token identifier, its security token and the cardholder
     * decoded from the card's JSON. It has no card number or expiry.
     */
    private void payWithToken(CardStorageCard card, PaymentCallBack paymentCallBack) {
        QuatenixPayment payment = new QuatenixPayment();
        payment.setToken(new QuatenixToken());
        payment.getToken().setIdentifier(card.getToken());
        payment.getToken().setSecurity(card.getSecurityToken());
        payment.setCardholder(JSONDecoder.decode(QuatenixPerson.class, card.getCardHolderInformation()));

        paymentCallBack.callback(payment);
    }

    public CardFormView getCardFormView() {
        return this.cardFormView;
    }

    public CardValidatorInteractor getCardValidatorInteractor() {
        return this.cardValidatorInteractor;
    }

    public void setOnRemoveCardListener(OnRemoveCardListener listener) {
        this.onRemoveCardListener = listener;
    }

    public void setOnPrimaryCardChange(OnPrimaryCardChange onPrimaryCardChange) {
        this.onPrimaryCardChange = onPrimaryCardChange;
    }

    //region Setters&Getters

    public void setMode(CardFormView.Mode mode) {
        this.mode = mode;
    }

    public void setAuthenticator(QuatenixAuthenticator authenticator) {
        this.authenticator = authenticator;
    }

    public void setCardStorage(QuatenixCardStorage cardStorage) {
        this.cardStorage = cardStorage;
    }

    public void setData(CardStorageCard data) {
        this.data = data;
    }

    public CardFormView.Mode getMode() {
        return this.mode;
    }

    public CardStorageCard getData() {
        return this.data;
    }

    //endregion

    private void fieldsSetup() {
        this.cardNumberDecorator = new CardFormFieldDecorator(this.cardFormView.getCardNumberField());
        this.expirationDateDecorator = new CardFormFieldDecorator(this.cardFormView.getExpiryDateField());
        this.securityCodeDecorator = new CardFormFieldDecorator(this.cardFormView.getSecurityCodeField());
        this.cardholderNameDecorator = new CardFormFieldDecorator(this.cardFormView.getCardholderNameField());

        // The widths tile the first row: the card number spans 18 to 191, where expiry starts;
        // expiry ends at 241, and the security code spans 245 to 282. That matches the cardholder
        // name's right edge, 18 + 264 = 282.
        this.cardNumberDecorator
                .setPosition(DEFAULT_POSITION_X, 50f)
                .setSize(173, 40);
        this.expirationDateDecorator
                .setPosition(191f, 50f)
                .setSize(50, 40);
        this.securityCodeDecorator
                .setPosition(245f, 50f)
                .setSize(37, 40);
        this.cardholderNameDecorator
                .setPosition(DEFAULT_POSITION_X, 95f)
                .setSize(264, 40);

        // The remember and remove controls share one spot. present() shows at most one of them:
        // remember in FORM mode, remove in READ_ONLY mode with data.
        this.cardFormView.getRememberField().setX(QuatenixUtil.dpToPx(this.getContext(), 145));
        this.cardFormView.getRememberField().setY(QuatenixUtil.dpToPx(this.getContext(), 150));

        this.cardFormView.getRemoveCardField().setX(QuatenixUtil.dpToPx(this.getContext(), 145));
        this.cardFormView.getRemoveCardField().setY(QuatenixUtil.dpToPx(this.getContext(), 150));
        this.cardFormView.getRemoveCardField().setVisibility(View.GONE);
        this.cardFormView.getRemoveCardField().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CardFormPresenter.this.handleRemoveCard();
            }
        });


        // The primary-card control starts hidden and is only shown by present() in READ_ONLY mode
        // with data, so data is set whenever handleActiveCard() runs from it.
        this.cardFormView.getPrimaryCardFieldView().setOnActivePrimaryCardListener(new PrimaryCardFieldView.OnActivePrimaryCardListener() {
            @Override
            public void onHandle() {
                CardFormPresenter.this.handleActiveCard();
            }
        });

        this.cardFormView.getPrimaryCardFieldView().setX(QuatenixUtil.dpToPx(this.getContext(), 260));
        this.cardFormView.getPrimaryCardFieldView().setY(QuatenixUtil.dpToPx(this.getContext(), 20));
        this.cardFormView.getPrimaryCardFieldView().setVisibility(View.GONE);
        this.cardFormDecorator.setFirstLinePosition(FIRST_LINE_POSITION_Y);
        this.cardFormDecorator.setSecondLinePosition(SECOND_LINE_POSITION_Y);
    }

    /**
     * Asks the card-storage service to make the shown card primary. Failure is ignored, and
     * success notifies the listener only if one is set.
     */
    private void handleActiveCard() {
        String cardToken = this.data.getToken();

        CardStoragAssignPrimaryTokenInteractor.execute(
                this.authenticator,
                this.cardStorage.getUserIdentifier(),
                cardToken,
                this.cardFormView.getContext(),
                new CardStorageAssignPrimaryTokenHandler() {
                    @Override
                    public void success(CardStorageAssignPrimaryTokenResponse response) {
                        if (CardFormPresenter.this.onPrimaryCardChange != null)
                            CardFormPresenter.this.onPrimaryCardChange.onSuccessCardChange();
                    }

                    @Override
                    public void failed(CardStorageAssignPrimaryTokenResponse response) {
                    }
                });
    }

    /**
     * Removes the shown stored card from the user's storage. Only success is reported, and only to
     * a set listener.
     */
    private void handleRemoveCard() {
        String cardToken = this.data.getToken();

        CardStorageRemoveUserCardInteractor.execute(
                this.authenticator,
                this.cardStorage.getUserIdentifier(),
                cardToken,
                this.cardFormView.getContext(),
                new CardStorageRemoveUserCardHandler() {
                    @Override
                    public void success(CardStorageRemoveUserCardResponse response) {

                        if (CardFormPresenter.this.onRemoveCardListener != null) {
                            CardFormPresenter.this.onRemoveCardListener.onSucessRemoved();
                        }

                    }

                    @Override
                    public void failed(CardStorageRemoveUserCardResponse response) {

                    }
                });
    }

    /**
     * Starts with an empty brand list, so no logos show until configure() supplies brands.
     */
    private void brandLogosSetup() {
        this.brandLogoDisplayerDecorator = new BrandLogoDisplayerDecorator(this.cardFormView.getBrandLogoDisplayer());
        this.brandLogoDisplayerDecorator.setPosition(15f, 20f);

        List<String> brands = new ArrayList<>();
        this.brandLogoDisplayerDecorator.displayBrands(brands);
    }

    private void cardValidatorSetup() {
        this.cardValidatorInteractor = new CardValidatorInteractor(this, this.availableBrands);
    }

    /**
     * The card number is re-evaluated on every keystroke. The other fields, and the number again,
     * are checked only when they lose focus, each passing Boolean.TRUE, and the returned result is
     * ignored here.
     */
    private void eventsSetup() {
        CardNumberFieldView cardNumberField = this.cardFormView.getCardNumberField();
        ExpiryDateFieldView expiryDateField = this.cardFormView.getExpiryDateField();
        SecurityCodeFieldView securityCodeField = this.cardFormView.getSecurityCodeField();
        CardholderNameFieldView cardholderNameField = this.cardFormView.getCardholderNameField();

        cardNumberField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                CardFormPresenter.this.onCardNumberFieldChange(s.toString());
            }

            public void afterTextChanged(Editable editable) {
            }
        });
        cardNumberField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    CardFormPresenter.this.onCardNumberFieldBlur();
                }
            }
        });

        expiryDateField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    CardFormPresenter.this.onExpiryDateFieldBlur();
                }
            }
        });

        securityCodeField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    CardFormPresenter.this.onSecurityCodeFieldBlur();
                }
            }
        });

        cardholderNameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    CardFormPresenter.this.onCardholderNameFieldBlur();
                }
            }
        });

    }

    private void onCardNumberFieldChange(String value) {
        CardNumberFieldView cardNumberField = this.cardFormView.getCardNumberField();
        SecurityCodeFieldView securityCodeField = this.cardFormView.getSecurityCodeField();
        // Skipped while a stored card is shown, so its masked number is not re-validated or
        // reformatted. In all other cases the mask, number length and security length follow
        // whatever brands the typed prefix allows.
        if (!this.mode.equals(CardFormView.Mode.READ_ONLY) || this.data == null) {
            CardValidator.Result cardValidatorResult = this.cardValidatorInteractor.validate(value);
            cardNumberField.setFormatMask(this.resolveCardNumberFormatMask(cardValidatorResult));
            cardNumberField.setMaxLength(this.resolveCardNumberMaxLength(cardValidatorResult));
            securityCodeField.setMaxLength(this.resolveSecurityMaxLength(cardValidatorResult));
        }
    }

    private void onCardNumberFieldBlur() {
        this.cardFormValidatorInteractor.isValidCardNumber(Boolean.TRUE);
    }

    private void onExpiryDateFieldBlur() {
        this.cardFormValidatorInteractor.isValidExpiryDate(Boolean.TRUE);
    }

    private void onSecurityCodeFieldBlur() {
        this.cardFormValidatorInteractor.isValidSecurityCode(Boolean.TRUE);
    }

    private void onCardholderNameFieldBlur() {
        this.cardFormValidatorInteractor.isValidCardholoderName(Boolean.TRUE);
    }

    /**
     * Uses the format of the first possible card type, and returns null, meaning no mask, when no
     * type matches yet.
     */
    private String resolveCardNumberFormatMask(CardValidator.Result cardValidatorResult) {
        String formatMask = null;
        if (cardValidatorResult.getPossibleCardTypes().size() > 0) {
            formatMask = cardValidatorResult.getPossibleCardTypes().get(0).getFormat();
        }
        return formatMask;
    }

    /**
     * Takes the largest maximum among the possible types, so types allowing 16 and 19 give 19;
     * with no types it falls back to 16 + 3 = 19.
     */
    private int resolveCardNumberMaxLength(CardValidator.Result cardValidatorResult) {
        int len = 0;
        if (cardValidatorResult.getPossibleCardTypes() == null || cardValidatorResult.getPossibleCardTypes().isEmpty()) {
            len = 16 + 3;
        } else {
            for (CardValidator.CardType cartTypeItem : cardValidatorResult.getPossibleCardTypes()) {
                if (cartTypeItem.getMaxLength() > len) {
                    len = cartTypeItem.getMaxLength();
                }
            }
        }
        return len;
    }

    /**
     * Takes the largest security length among the possible types, so types with 3 and 4 give 4;
     * with no types it falls back to 3 + 1 = 4.
     */
    private int resolveSecurityMaxLength(CardValidator.Result cardValidatorResult) {
        int len = 0;
        if (cardValidatorResult.getPossibleCardTypes() == null || cardValidatorResult.getPossibleCardTypes().isEmpty()) {
            len = 3 + 1;
        } else {
            for (CardValidator.CardType cartTypeItem : cardValidatorResult.getPossibleCardTypes()) {
                if (cartTypeItem.getSecurityLength() > len) {
                    len = cartTypeItem.getSecurityLength();
                }
            }
        }
        return len;
    }
    /**
     * The form view's context, which comes from the container view passed to the constructor.
     */
    private Context getContext() {
        return this.cardFormView.getContext();
    }
}
