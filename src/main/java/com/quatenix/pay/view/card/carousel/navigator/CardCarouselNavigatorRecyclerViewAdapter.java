/*
 * Feeds a horizontal row of indicator dots, one per carousel card item, to a RecyclerView.
 * refreshItems swaps the whole list and rebinds every row. setSelectedPosition only restyles the
 * holders already recorded in the holders map, so it needs no rebind. Each bound holder gets a
 * 16dp square slot with 1dp side margins, so every dot takes 18dp of width, which the navigator
 * view uses to center the row.
 */
package com.quatenix.pay.view.card.carousel.navigator;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quatenix.pay.util.QuatenixUtil;
import com.quatenix.pay.view.card.carousel.CardCarouselView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardCarouselNavigatorRecyclerViewAdapter extends RecyclerView.Adapter<CardCarouselNavigatorRecyclerViewHolder> {

    /**
     * Holds the caller's list reference as given. It must not be null, since getItemCount reads
     * its size.
     */
    private List<CardCarouselView.CardItem> cardItems;
    private int selectedPosition;

    /**
     * Maps each position to the holder last bound there. Only positions bound at least once have
     * an entry, so setSelectedPosition can reach only those.
     */
    private Map<Integer, CardCarouselNavigatorRecyclerViewHolder> holders;

    /**
     * Kept from onCreateViewHolder so onBindViewHolder can reach a Context. A holder is always
     * created before it is bound, so this is set by then.
     */
    private ViewGroup parent;

    public CardCarouselNavigatorRecyclerViewAdapter() {
        super();
        selectedPosition = 0;
        cardItems = new ArrayList<>();
        holders = new HashMap<>();
    }

    public void refreshItems(List<CardCarouselView.CardItem> items, int selectedPosition) {
        this.cardItems = items;
        this.selectedPosition = selectedPosition;

        notifyDataSetChanged();
    }

    @Override
    public CardCarouselNavigatorRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.parent = parent;

        LinearLayout view = new LinearLayout(parent.getContext());
        return new CardCarouselNavigatorRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CardCarouselNavigatorRecyclerViewHolder holder, int position) {
        //BINDING = POSITIONNER DANS L'ECRAN

        int height = QuatenixUtil.dpToPx(parent.getContext(), 16);
        int width = QuatenixUtil.dpToPx(parent.getContext(), 16);

        // A 16dp square plus 1dp left and right margins gives 18dp per dot, so three items span
        // 54dp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);

        float marginLeft = QuatenixUtil.dpToPx(parent.getContext(), 1.0f);
        float marginRight = QuatenixUtil.dpToPx(parent.getContext(), 1.0f);

        layoutParams.setMargins((int) marginLeft, 0, (int) marginRight, 0);

        holder.getView().setLayoutParams(layoutParams);

        // Must run before activate or deactivate, because both read the item's mode to choose
        // which images to toggle.
        holder.configure(this.cardItems.get(position));

        if (this.selectedPosition == position) {
            holder.activate();

        } else {
            holder.deactivate();
        }

        // Remembers the holder last bound at each position so setSelectedPosition can restyle
        // slots without a rebind. A recycled holder leaves the position it showed earlier.
        this.holders.values().remove(holder);
        this.holders.put(position, holder);
    }

    /**
     * Restyles in place without notifyDataSetChanged. Each recorded holder is activated if its key
     * equals the new position and deactivated otherwise. Positions never bound take their style
     * from selectedPosition on their next onBindViewHolder.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;

        for (Map.Entry<Integer, CardCarouselNavigatorRecyclerViewHolder> e : this.holders.entrySet()) {
            int p = e.getKey();
            CardCarouselNavigatorRecyclerViewHolder holder = e.getValue();

            if (p == selectedPosition) {
                holder.activate();

            } else {
                holder.deactivate();
            }

        }
    }

    @Override
    public int getItemCount() {
        return this.cardItems.size();
    }

}
