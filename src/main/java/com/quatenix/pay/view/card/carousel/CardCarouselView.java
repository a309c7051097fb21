/*
 * Shows a horizontally paging carousel of card forms with a navigator view beside it. loadData
 * replaces the items, rebinds the adapter and picks the starting page. Once a scroll comes to
 * rest, the navigator's selected position is updated. getCurrentCardForm returns the form
 * presenter of the page currently fully on screen. The layout manager and initialPosition are
 * shared state between the refresh logic and the lookup of the current form.
 */
package com.quatenix.pay.view.card.carousel;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;

import com.quatenix.pay.model.cardstorage.CardStorageCard;
import com.quatenix.pay.model.payment.QuatenixCardStorage;
import com.quatenix.pay.model.security.QuatenixAuthenticator;
import com.quatenix.pay.presenter.card.form.CardFormPresenter;
import com.quatenix.pay.util.QuatenixUtil;
import com.quatenix.pay.view.card.carousel.navigator.CardCarouselNavigatorView;
import com.quatenix.pay.view.card.form.CardFormView;

import java.util.ArrayList;
import java.util.List;

public class CardCarouselView extends ConstraintLayout {
    private RecyclerView recyclerView;
    private CardCarouselNavigatorView navigatorView;
    private List<CardItem> cardItems;
    private CardCarouselRecyclerViewAdapter cardCarouselRecyclerViewAdapter;
    private LinearLayoutManager horizontalLayout;
    /**
     * Holds 0, or 1 when the list starts with a new-card form. It is reset on every refresh and
     * used as the fallback page when no item is fully visible.
     */
    private int initialPosition = 0;

    public CardCarouselView(Context context) {
        super(context);
        setup();
    }


    private void setup() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        this.cardItems = new ArrayList<>();
        this.recyclerView = new RecyclerView(getContext());
        this.navigatorView = new CardCarouselNavigatorView(this);
        // PagerSnapHelper makes a fling settle on a single page, so at rest one card normally
        // fills the view.
        PagerSnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(this.recyclerView);
        this.cardCarouselRecyclerViewAdapter = new CardCarouselRecyclerViewAdapter();

        horizontalLayout
                = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        this.recyclerView.setLayoutManager(
                horizontalLayout);

        recyclerView.setAdapter(cardCarouselRecyclerViewAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The navigator is only updated once scrolling stops, after snapping has finished.
                // If no item is completely visible, findFirstCompletelyVisibleItemPosition returns
                // RecyclerView.NO_POSITION (-1), and that value is passed on unchanged.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = horizontalLayout.findFirstCompletelyVisibleItemPosition();
                    notifyPosition(position);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        addView(this.recyclerView);
        addView(this.navigatorView);
    }


    public void loadData(List<CardItem> cardItems) {
        this.cardItems = cardItems;
        refreshItems();
    }


    private void refreshItems() {
        this.initialPosition = 0;
        // Current child views are dropped before the adapter is told the data changed.
        this.recyclerView.removeAllViewsInLayout();
        this.cardCarouselRecyclerViewAdapter.refreshItems(this.cardItems);
        // With zero or one item the navigator gets an empty list, so it has nothing to show.
        if (this.cardItems.size() > 1) {
            // When the first item is the new-card form, start on the second item
            if (cardItems.get(0).mode.equals(CardFormView.Mode.FORM)) {
                this.initialPosition = 1;
                float offSet = QuatenixUtil.dpToPx(getContext(), 7.5f);
                this.horizontalLayout.scrollToPositionWithOffset(this.initialPosition, (int) offSet);
                this.navigatorView.setSelectedPosition(this.initialPosition);
            }
            // The navigator receives the same list instance the adapter holds.
            this.navigatorView.loadData(this.cardItems);
        } else
            this.navigatorView.loadData(new ArrayList<CardItem>());
    }

    private void notifyPosition(int position) {
        this.navigatorView.setSelectedPosition(position);
    }


    public CardFormPresenter getCurrentCardForm() {
        // This is -1 before the first layout or while no page is fully visible. In that case the
        // fallback is initialPosition, the page chosen at the last refresh.
        int position = horizontalLayout.findFirstCompletelyVisibleItemPosition();
        if (position < 0)
            position = this.initialPosition;
        // Throws if the adapter has not yet bound a holder at this position, so the carousel must
        // have been laid out before asking for the current form.
        CardFormPresenter cardFormPresenter = this.cardCarouselRecyclerViewAdapter.getByPosition(position);
        if(cardFormPresenter == null)
            throw new RuntimeException("No se pudo obtener el contenedor del widget ("+position+"), debe iniciarlo.");
        return cardFormPresenter;
    }


    /**
     * Settings for one carousel page. The holder copies brands, data, authenticator, card storage,
     * both listeners and mode into its form presenter on each bind. A mode of FORM on the first
     * item makes the carousel start on the second page.
     */
    public static class CardItem {
        private Integer position;
        private List<String> brands;
        private CardStorageCard data;
        private QuatenixAuthenticator authenticator;
        private QuatenixCardStorage cardStorage;
        private CardFormPresenter.OnRemoveCardListener onRemoveCardListener;
        private CardFormPresenter.OnPrimaryCardChange onPrimaryCardChange;
        private CardFormView.Mode mode;

        public void setOnPrimaryCardChange(CardFormPresenter.OnPrimaryCardChange onPrimaryCardChange) {
            this.onPrimaryCardChange = onPrimaryCardChange;
        }

        public CardFormPresenter.OnPrimaryCardChange getOnPrimaryCardChange() {
            return onPrimaryCardChange;
        }

        public void setOnRemoveCardListener(CardFormPresenter.OnRemoveCardListener onRemoveCardListener) {
            this.onRemoveCardListener = onRemoveCardListener;
        }

        public CardFormPresenter.OnRemoveCardListener getOnRemoveCardListener() {
            return onRemoveCardListener;
        }

        public CardFormView.Mode getMode() {
            return mode;
        }

        public void setMode(CardFormView.Mode mode) {
            this.mode = mode;
        }

        public Integer getPosition() {
            return position;
        }

        public void setPosition(Integer position) {
            this.position = position;
        }

        public List<String> getBrands() {
            return brands;
        }

        public void setBrands(List<String> brands) {
            this.brands = brands;
        }

        public CardStorageCard getData() {
            return data;
        }

        public void setData(CardStorageCard data) {
            this.data = data;
        }

        public QuatenixAuthenticator getAuthenticator() {
            return authenticator;
        }

        public void setAuthenticator(QuatenixAuthenticator authenticator) {
            this.authenticator = authenticator;
        }

        public QuatenixCardStorage getCardStorage() {
            return cardStorage;
        }

        public void setCardStorage(QuatenixCardStorage cardStorage) {
            this.cardStorage = cardStorage;
        }
    }


}
