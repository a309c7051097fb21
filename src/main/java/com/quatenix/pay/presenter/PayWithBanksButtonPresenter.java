/*
 * Drives bank payment for a container view. Here configure does more than store its inputs: it
 * shows the loading mask, signs the order and starts PaymentWithBankInteractor at once. On success
 * it fills a BankInstructionView with the transaction, result and payment, then passes the
 * response on to the caller's handler. present puts that view at the front of the container, and
 * pay does nothing.
 */
package com.quatenix.pay.presenter;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quatenix.pay.handler.payment.QuatenixAuthorizeHandler;
import com.quatenix.pay.interactor.payment.PaymentWithBankInteractor;
import com.quatenix.pay.model.payment.QuatenixCardStorage;
import com.quatenix.pay.model.payment.QuatenixTransaction;
import com.quatenix.pay.model.payment.response.QuatenixAuthorizeResponse;
import com.quatenix.pay.model.security.QuatenixAuthenticator;
import com.quatenix.pay.presenter.card.carousel.CardCarouselPresenter;
import com.quatenix.pay.view.bank.instruction.BankInstructionView;
import com.quatenix.pay.view.common.LoadingMaskView;

import java.util.List;

public class PayWithBanksButtonPresenter implements PaymentPresenter {

    private ViewGroup containerView;

    private CardCarouselPresenter cardCarouselPresenter;

    private QuatenixAuthenticator authenticator;

    private QuatenixTransaction transaction;

    private QuatenixAuthorizeHandler responseHandler;

    private BankInstructionView bankInstructionView;

    private List<String> brands;

    private QuatenixCardStorage cardStorage;

    private WebView webView;

    private LoadingMaskView loadingMask;

    public PayWithBanksButtonPresenter(ViewGroup containerView) {

        this.containerView = containerView;

        setup();

    }

    private void setup(){

        setupInstructions();
        setupLoadingMask();

    }

    private void setupLoadingMask(){

        loadingMask = new LoadingMaskView(containerView);

    }

    public void setupInstructions(){

        bankInstructionView = new BankInstructionView(containerView.getContext());

    }

    /**
     * Removes any earlier instruction view first, so repeated calls leave exactly one, added at
     * index 0.
     */
    public void present(){

        cleanIfExist();

        containerView.addView(bankInstructionView, 0);

    }

    private void cleanIfExist(){

        int count = containerView.getChildCount();

        // Walks from the last child to the first, so removing a view does not shift the indices
        // still to be visited.
        for(int i= count - 1; i >= 0; i--){

            View view = containerView.getChildAt(i);

            if(view instanceof BankInstructionView){

                containerView.removeViewAt(i);

            }

        }

    }

    /**
     * The mask is shown before the request starts and is hidden on the main thread by either
     * callback.
     */
    public void configure(QuatenixAuthenticator authenticator,
                          final QuatenixTransaction transaction,
                          WebView webView,
                          final QuatenixAuthorizeHandler respHandler){

        loadingMask.show();

        this.authenticator = authenticator;
        this.transaction = transaction;
        this.webView = webView;
        this.responseHandler = respHandler;

        buildSignedElement();

        PaymentWithBankInteractor.execute(this.authenticator, this.transaction, this.webView, new QuatenixAuthorizeHandler() {

            // The view update is posted to the main looper, but the caller's success handler is
            // called right away on the callback's thread, so it may run before the instructions
            // are filled.
            @Override
            public void success(final QuatenixAuthorizeResponse response) {

                Handler mainHandler = new Handler(containerView.getContext().getMainLooper());

                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {

                        bankInstructionView.configure(transaction, response.getResult(), response.getPayment());

                        loadingMask.hide();

                    }
                };
                mainHandler.post(myRunnable);

                responseHandler.success(response);

            }

            @Override
            public void failed(QuatenixAuthorizeResponse response) {

                Handler mainHandler = new Handler(containerView.getContext().getMainLooper());

                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {

                        loadingMask.hide();

                    }
                };
                mainHandler.post(myRunnable);

                responseHandler.failed(response);

            }

        });

    }

    /**
     * Works the same way as in PayButtonPresenter: number, currency code and amount joined with no
     * separator. The transaction, its order and its currency must be non-null.
     */
    private void buildSignedElement(){

        String orderNumber = transaction.getOrder().getNumber();
        String currencyCode = transaction.getOrder().getCurrency().getCode();
        String amount = transaction.getOrder().getAmount();

        String signedElement = orderNumber + currencyCode + amount;

        authenticator.setSignedElement(signedElement);

    }

    /**
     * Does nothing, because the bank payment already starts in configure.
     */
    public void pay(){}

    @Override
    public Boolean hasPrimaryCard() {
        return Boolean.FALSE;
    }

    @Override
    public void payWithPrimaryCard() {}

}
