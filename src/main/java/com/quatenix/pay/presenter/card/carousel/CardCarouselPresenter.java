/*
 * Builds a card carousel view inside a caller-supplied container and fills it with card items that
 * the view renders as card forms. Callers set the listeners, authenticator and card storage first,
 * because their current values are copied into each item as it is built. Each loadData call
 * appends its new items to the presenter's list and hands the whole list to the view. present()
 * swaps in this presenter's carousel as the container's first child.
 */
package com.quatenix.pay.presenter.card.carousel;

import android.view.View;
import android.view.ViewGroup;

import com.quatenix.pay.model.cardstorage.CardStorageCard;
import com.quatenix.pay.model.payment.QuatenixCardStorage;
import com.quatenix.pay.model.security.QuatenixAuthenticator;
import com.quatenix.pay.presenter.card.form.CardFormPresenter;
import com.quatenix.pay.view.card.carousel.CardCarouselView;
import com.quatenix.pay.view.card.form.CardFormView;

import java.util.ArrayList;
import java.util.List;

public class CardCarouselPresenter {

    private ViewGroup containerView;

    private CardCarouselView cardCarouselView;

    private List<CardCarouselView.CardItem> cardItems;

    private CardFormPresenter.OnRemoveCardListener onRemoveCardListener;

    private CardFormPresenter.OnPrimaryCardChange onPrimaryCardChange;

    private QuatenixAuthenticator authenticator;

    private QuatenixCardStorage cardStorage;

    public CardCarouselPresenter(ViewGroup viewGroup) {
        this.containerView = viewGroup;

        setup();
    }

    private void setup() {
        cardCarouselView = new CardCarouselView(containerView.getContext());

        cardItems = new ArrayList<>();
    }

    public void present() {
        cleanIfExist();
        containerView.addView(cardCarouselView, 0);
    }

    /**
     * Walks the children backwards so that removing one does not shift the indexes still to be
     * visited.
     */
    private void cleanIfExist() {
        int count = containerView.getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            View view = containerView.getChildAt(i);
            if (view instanceof CardCarouselView) {
                containerView.removeViewAt(i);
            }
        }
    }

    /**
     * Builds a single item at position 0 in CARDSTORAGE_DISABLE mode, with no authenticator,
     * storage or listeners.
     */
    public void loadData(List<String> brands) {
        CardCarouselView.CardItem cardItem = new CardCarouselView.CardItem();
        cardItem.setMode(CardFormView.Mode.CARDSTORAGE_DISABLE);
        cardItem.setPosition(0);
        cardItem.setBrands(brands);

        cardItems.add(cardItem);

        cardCarouselView.loadData(cardItems);

    }

    /**
     * Delegates to the view, which decides which item's form is current.
     */
    public CardFormPresenter getCurrentCardForm() {
        return cardCarouselView.getCurrentCardForm();
    }

    /**
     * Stored cards are kept only if their brand exactly equals one of the given brands; a null or
     * empty brand list keeps every card, and null cards yields no stored items.
     */
    public void loadData(List<String> brands, List<CardStorageCard> cards) {
        int order = 0;

        List<CardStorageCard> finalCards = new ArrayList<>();

        if (cards != null) {
            for (CardStorageCard card : cards) {
                Boolean containBrand = false;
                if (brands != null && !brands.isEmpty()) {
                    for (String brand : brands) {
                        if (card.getBrand().equals(brand)) {
                            containBrand = true;
                            break;
                        }
                    }
                } else {
                    containBrand = true;
                }

                if(containBrand) {
                    finalCards.add(card);
                }
            }
        }

        // The new-card form comes first only while fewer than 10 cards match: with 3 matches the
        // form takes position 0 and the cards 1 to 3, while with 10 matches the cards fill
        // positions 0 to 9.
        if (finalCards.size() < 10) {
            CardCarouselView.CardItem cardItem = new CardCarouselView.CardItem();
            cardItem.setPosition(order++);
            cardItem.setMode(CardFormView.Mode.FORM);
            cardItem.setBrands(brands);
            cardItem.setAuthenticator(authenticator);
            cardItem.setCardStorage(cardStorage);

            cardItems.add(cardItem);
        }

        for (CardStorageCard card : finalCards) {
            CardCarouselView.CardItem cardItem = new CardCarouselView.CardItem();
            cardItem.setPosition(order++);
            cardItem.setBrands(brands);
            cardItem.setMode(CardFormView.Mode.READ_ONLY);
            cardItem.setData(card);
            cardItem.setAuthenticator(authenticator);
            cardItem.setCardStorage(cardStorage);
            // Only read-only items receive the remove and primary-card listeners.
            cardItem.setOnRemoveCardListener(onRemoveCardListener);
            cardItem.setOnPrimaryCardChange(onPrimaryCardChange);

            cardItems.add(cardItem);
        }



        cardCarouselView.loadData(cardItems);
    }

    /**
     * Setters affect only items built by later loadData calls.
     */
    public void setOnRemoveCardListener(CardFormPresenter.OnRemoveCardListener onRemoveCardListener) {
        this.onRemoveCardListener = onRemoveCardListener;
    }

    public void setOnPrimaryCardChange(CardFormPresenter.OnPrimaryCardChange onPrimaryCardChange) {
        this.onPrimaryCardChange = onPrimaryCardChange;
    }

    public void setAuthenticator(QuatenixAuthenticator authenticator) {
        this.authenticator = authenticator;
    }

    public void setCardStorage(QuatenixCardStorage cardStorage) {
        this.cardStorage = cardStorage;
    }
}
