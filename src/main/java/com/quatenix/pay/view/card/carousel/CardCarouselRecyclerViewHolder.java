/*
 * Wraps one carousel page's LinearLayout together with the CardFormPresenter built on that layout.
 * The adapter calls configure with the page's CardItem and then present. configure copies the
 * item's brands, optional data, authenticator, storage, listeners and mode into the presenter, in
 * that order.
 */
package com.quatenix.pay.view.card.carousel;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.quatenix.pay.presenter.card.form.CardFormPresenter;

/**
 * One carousel page. Its presenter is created once per holder and reconfigured on every bind of
 * its position.
 */
public class CardCarouselRecyclerViewHolder extends RecyclerView.ViewHolder {
    private int position;
    private int total;
    private CardCarouselView.CardItem cardItem;
    private CardFormPresenter cardFormPresenter;
    private LinearLayout view;

    public CardCarouselRecyclerViewHolder(LinearLayout view) {
        super(view);
        this.view = view;
        setup();
    }

    private void setup() {
        // The presenter is constructed with the same layout the holder exposes through getView, so
        // the form is drawn into the page view.
        cardFormPresenter = new CardFormPresenter(this.view);
    }

    public void configure(CardCarouselView.CardItem cardItem, int position, int total) {
        this.cardItem = cardItem;
        this.position = position;
        this.total = total;
        // Brands are applied first, before any card data is set.
        this.cardFormPresenter.configure(this.cardItem.getBrands());

        // A null data value is not passed on, so the presenter keeps whatever data it was given
        // earlier.
        if (this.cardItem.getData() != null)
            this.cardFormPresenter.setData(cardItem.getData());

        this.cardFormPresenter.setAuthenticator(this.cardItem.getAuthenticator());
        this.cardFormPresenter.setCardStorage(this.cardItem.getCardStorage());
        this.cardFormPresenter.setOnRemoveCardListener(this.cardItem.getOnRemoveCardListener());
        this.cardFormPresenter.setOnPrimaryCardChange(this.cardItem.getOnPrimaryCardChange());
        // Mode is the last setting applied before present.
        this.cardFormPresenter.setMode(cardItem.getMode());
    }

    public void present() {
        this.cardFormPresenter.present();
    }

    public CardFormPresenter getCardFormPresenter() {
        return this.cardFormPresenter;
    }

    public LinearLayout getView() {
        return view;
    }
}
