/*
 * Drives card payment for a container view. It owns a card carousel and a loading mask, and it
 * stores the authenticator, transaction, WebView and handler passed to configure. configure signs
 * the order, then either loads the carousel from the configured brands or first fetches the user's
 * stored cards. pay validates the current card form, builds a payment from it and hands that
 * payment to PaymentAuthorizeInteractor. Removing a card or changing the primary card throws the
 * carousel away, then runs configure and present again with the stored values, so configure must
 * have been called first.
 */
package com.quatenix.pay.presenter;

import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quatenix.pay.QuatenixPayButton;
import com.quatenix.pay.handler.cardstorage.CardStorageGetUserCardsHandler;
import com.quatenix.pay.handler.payment.QuatenixAuthorizeHandler;
import com.quatenix.pay.interactor.cardstorage.CardStorageGetUserCardsInteractor;
import com.quatenix.pay.interactor.payment.PaymentAuthorizeInteractor;
import com.quatenix.pay.model.cardstorage.response.CardStorageGetUserCardsResponse;
import com.quatenix.pay.model.payment.QuatenixCardStorage;
import com.quatenix.pay.model.payment.QuatenixPayment;
import com.quatenix.pay.model.payment.QuatenixTransaction;
import com.quatenix.pay.model.security.QuatenixAuthenticator;
import com.quatenix.pay.presenter.card.carousel.CardCarouselPresenter;
import com.quatenix.pay.presenter.card.form.CardFormPresenter;
import com.quatenix.pay.view.common.LoadingMaskView;
import com.quatenix.pay.worker.statics.EventWorker;

import java.util.ArrayList;
import java.util.List;

public class PayButtonPresenter implements PaymentPresenter {

    private ViewGroup containerView;

    private CardCarouselPresenter cardCarouselPresenter;

    private QuatenixAuthenticator authenticator;

    private QuatenixTransaction transaction;

    private QuatenixAuthorizeHandler responseHandler;

    private List<String> brands;

    private QuatenixCardStorage cardStorage;

    private LoadingMaskView loadingMask;

    private WebView webView;

    /**
     * Builds the carousel and the loading mask at once, so both exist before configure or present
     * is called.
     */
    public PayButtonPresenter(ViewGroup containerView) {

        this.containerView = containerView;

        setup();

    }

    private void setup(){

        setupCarousel();
        setupLoadingMask();

    }

    private void setupLoadingMask(){

        loadingMask = new LoadingMaskView(containerView);

    }

    /**
     * Each call replaces the carousel with a new one. Both listeners post their work to the main
     * looper, so the rebuild runs on the UI thread whichever thread calls them.
     */
    public void setupCarousel(){

        cardCarouselPresenter = new CardCarouselPresenter(containerView);

        cardCarouselPresenter.setOnRemoveCardListener(new CardFormPresenter.OnRemoveCardListener(){

            @Override
            public void onSucessRemoved() {
                Handler mainHandler = new Handler(containerView.getContext().getMainLooper());

                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        handleOnRemoveCard();
                    }
                };
                mainHandler.post(myRunnable);
            }

        });

        cardCarouselPresenter.setOnPrimaryCardChange(new CardFormPresenter.OnPrimaryCardChange(){

            @Override
            public void onSuccessCardChange() {
                Handler mainHandler = new Handler(containerView.getContext().getMainLooper());

                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        handleOnPrimaryCardChange();
                    }
                };
                mainHandler.post(myRunnable);

            }

        });

    }

    /**
     * Rebuilds the carousel after a removal, reconfigures it with the stored authenticator,
     * transaction, WebView and handler, then presents it.
     */
    public void handleOnRemoveCard(){

        setupCarousel();

        configure(authenticator, transaction, webView, responseHandler);

        present();

    }

    /**
     * Does the same work as a removal: a new carousel, configure again with the stored values
     * (which re-signs and reloads any stored cards), then present.
     */
    public void handleOnPrimaryCardChange(){

        setupCarousel();

        configure(authenticator, transaction, webView, responseHandler);

        present();

    }

    /**
     * Does nothing while the carousel is null.
     */
    public void present(){

        if(cardCarouselPresenter != null){
            cardCarouselPresenter.present();
        }

    }

    /**
     * Stores the four arguments before any other step, because the rebuild handlers reuse them.
     * buildSignedElement runs before the null checks below, so the transaction, its order and the
     * order's currency must be non-null here.
     */
    public void configure(QuatenixAuthenticator authenticator,
                          QuatenixTransaction transaction,
                          WebView webView,
                          QuatenixAuthorizeHandler responseHandler){

        this.authenticator = authenticator;
        this.transaction = transaction;
        this.webView = webView;
        this.responseHandler = responseHandler;

        buildSignedElement();

        // Starts as an empty list, so the carousel gets no brands when the settings or their brand
        // list are missing.
        brands = new ArrayList<>();
        // Card storage is used only when the user identifier is non-null and not blank after trim.
        // For example, an identifier of "  " falls through to loading brands alone.
        Boolean usingCardStorage = false;

        if(this.transaction != null) {

            if(this.transaction.getSettings() != null) {
                if (this.transaction.getSettings().getBrands() != null) {
                    brands = this.transaction.getSettings().getBrands();
                }
            }

            if(this.transaction.getFeatures() != null) {
                if (this.transaction.getFeatures().getCardStorage() != null) {
                    if (this.transaction.getFeatures().getCardStorage().getUserIdentifier() != null &&
                            !this.transaction.getFeatures().getCardStorage().getUserIdentifier().trim().equals("")) {
                        usingCardStorage = Boolean.TRUE;
                        cardStorage = this.transaction.getFeatures().getCardStorage();
                    }
                }
            }

        }

        if(usingCardStorage){

            loadCardStorageData();

        }else{

            cardCarouselPresenter.loadData(brands);

        }

    }

    /**
     * Joins the order number, the currency code and the amount with no separator. For example,
     * "A100", "USD" and "25.00" give "A100USD25.00", which is set on the authenticator.
     */
    private void buildSignedElement(){

        String orderNumber = transaction.getOrder().getNumber();
        String currencyCode = transaction.getOrder().getCurrency().getCode();
        String amount = transaction.getOrder().getAmount();

        String signedElement = orderNumber + currencyCode + amount;

        authenticator.setSignedElement(signedElement);

    }

    /**
     * Shows the mask and fetches the user's cards. Whether the fetch succeeds or fails, the work
     * is posted to the main looper, hides the mask and fires CARDSTORAGE_LOADED. When the carousel
     * is null, nothing happens and no mask is shown.
     */
    public void loadCardStorageData(){

        if(cardCarouselPresenter != null){

            loadingMask.show();

            CardStorageGetUserCardsInteractor.execute(authenticator, cardStorage.getUserIdentifier(), containerView.getContext(), new CardStorageGetUserCardsHandler(){

                @Override
                public void success(final CardStorageGetUserCardsResponse response) {

                    Handler mainHandler = new Handler(containerView.getContext().getMainLooper());

                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {

                            // Only the success path gives the carousel the authenticator and the
                            // storage, before it loads the stored cards with the brands.
                            cardCarouselPresenter.setAuthenticator(authenticator);
                            cardCarouselPresenter.setCardStorage(cardStorage);

                            cardCarouselPresenter.loadData(brands, response.getCards());

                            loadingMask.hide();

                            EventWorker.getListener().onEvent(QuatenixPayButton.Events.CARDSTORAGE_LOADED);

                        }
                    };

                    mainHandler.post(myRunnable);

                }

                @Override
                public void failed(CardStorageGetUserCardsResponse response) {

                    //handle when card storage load data fails

                    //falls back to the configured brands, without card storage cards
                    Handler mainHandler = new Handler(containerView.getContext().getMainLooper());

                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {

                            cardCarouselPresenter.loadData(brands);

                            loadingMask.hide();

                            EventWorker.getListener().onEvent(QuatenixPayButton.Events.CARDSTORAGE_LOADED);

                        }
                    };

                    mainHandler.post(myRunnable);

                }

            });

        }

    }

    /**
     * The mask is shown and START_PAY is fired before validation. A missing or invalid form fires
     * INVALID_CARD_FORM and hides the mask. On the valid path this method leaves the mask shown.
     */
    public void pay(){

        final CardFormPresenter presenter = getCurrentCardForm();
        // Takes the WebView as it is when pay is called, so a later configure does not change the
        // view this payment uses.
        final WebView webView = this.webView;

        loadingMask.show();

        EventWorker.getListener().onEvent(QuatenixPayButton.Events.START_PAY);

        if(presenter != null && presenter.isValidForm()){

            EventWorker.getListener().onEvent(QuatenixPayButton.Events.VALID_CARD_FORM);

            presenter.buildPayment(new CardFormPresenter.PaymentCallBack() {

                public void callback(QuatenixPayment paymentObj){

                    PaymentAuthorizeInteractor.execute(authenticator, transaction, paymentObj, webView, responseHandler);

                }

            });

        }else{

            EventWorker.getListener().onEvent(QuatenixPayButton.Events.INVALID_CARD_FORM);

            loadingMask.hide();

        }

    }

    /**
     * Throws if setupCarousel has not run, which the constructor ensures. It may return null,
     * which pay checks.
     */
    public CardFormPresenter getCurrentCardForm(){

        return cardCarouselPresenter.getCurrentCardForm();

    }

    /**
     * Always FALSE here, and payWithPrimaryCard below does nothing.
     */
    @Override
    public Boolean hasPrimaryCard() {
        return Boolean.FALSE;
    }

    @Override
    public void payWithPrimaryCard() {}

}
