/*
 * Places the dot row under the card carousel: a horizontal RecyclerView driven by the navigator
 * adapter, set 178dp down and shifted right so the row sits centered in a 320dp span. loadData
 * replaces the items and recenters the row. setSelectedPosition forwards changes to the adapter
 * for an in-place restyle.
 */
package com.quatenix.pay.view.card.carousel.navigator;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quatenix.pay.util.QuatenixUtil;
import com.quatenix.pay.view.card.carousel.CardCarouselView;

import java.util.ArrayList;
import java.util.List;

public class CardCarouselNavigatorView extends ConstraintLayout {

    private RecyclerView recyclerView;

    /**
     * Only stored; nothing in this class reads it after construction.
     */
    private CardCarouselView parentCarousel;
    private CardCarouselNavigatorRecyclerViewAdapter cardCarouselNavigatorRecyclerViewAdapter;

    private LinearLayoutManager horizontalLayout;

    private List<CardCarouselView.CardItem> cardItems;
    /**
     * Defaults to 0. It is passed to the adapter on every refresh, so reloading items keeps the
     * current selection.
     */
    private int selectedPosition;

    public CardCarouselNavigatorView(CardCarouselView parentCarousel) {
        super(parentCarousel.getContext());

        this.parentCarousel = parentCarousel;

        setup();
    }

    private void setup() {
        this.cardItems = new ArrayList<>();
        this.recyclerView = new RecyclerView(this.getContext());

        this.cardCarouselNavigatorRecyclerViewAdapter = new CardCarouselNavigatorRecyclerViewAdapter();

        this.horizontalLayout = new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false) ;

        this.recyclerView.setLayoutManager(horizontalLayout);
        this.recyclerView.setAdapter(this.cardCarouselNavigatorRecyclerViewAdapter);

        this.addView(this.recyclerView);

        this.setY(QuatenixUtil.dpToPx(this.getContext(), 178.0f));
    }

    public void loadData(List<CardCarouselView.CardItem> items) {
        this.cardItems = items;

        this.refreshItems();
    }

    private void refreshItems() {
        this.cardCarouselNavigatorRecyclerViewAdapter.refreshItems(this.cardItems, this.selectedPosition);

        // Each dot is 18dp wide (16dp plus 1dp margins on each side), so three items give (320 -
        // 54) / 2 = 133dp. The math is done in integer dp before conversion to pixels.
        float marginLeft = (320 - (this.cardItems.size() * 18)) / 2;

        this.setX(QuatenixUtil.dpToPx(this.getContext(), marginLeft));
    }

    public void setSelectedPosition(int selectedPosition) {
        // Negative positions and repeats of the current position are ignored, so no restyle pass
        // runs for them.
        if (selectedPosition >= 0 && selectedPosition != this.selectedPosition) {
            this.selectedPosition = selectedPosition;

            this.cardCarouselNavigatorRecyclerViewAdapter.setSelectedPosition(selectedPosition);
        }
    }

}
