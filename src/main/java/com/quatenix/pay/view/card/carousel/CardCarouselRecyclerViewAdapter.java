/*
 * Supplies fixed-size card pages to a horizontal RecyclerView and gives each position its own view
 * type, so a holder stays tied to one card. Binding sizes the page and sets its margins. It then
 * paints a tinted rounded background, configures and presents the holder's form presenter, and
 * records the holder under its position. getByPosition reads that record to return the form
 * presenter of a page. refreshItems swaps the list and asks RecyclerView to rebind.
 */
package com.quatenix.pay.view.card.carousel;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quatenix.pay.presenter.card.form.CardFormPresenter;
import com.quatenix.pay.util.QuatenixUtil;
import com.quatenix.pay.worker.statics.ThemeWorker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardCarouselRecyclerViewAdapter extends RecyclerView.Adapter<CardCarouselRecyclerViewHolder> {
    private List<CardCarouselView.CardItem> cardItems = new ArrayList<>();
    /**
     * Saved in onCreateViewHolder and used in onBindViewHolder for its Context, so every bind
     * relies on a holder having been created first, which RecyclerView does before binding.
     */
    private ViewGroup parent;
    /**
     * Entries are only added or overwritten, keyed by adapter position, and never removed here.
     */
    private Map<Integer, CardCarouselRecyclerViewHolder> holders = new HashMap<>();

    public CardCarouselRecyclerViewAdapter() {
    }

    public void refreshItems(List<CardCarouselView.CardItem> cardItems) {
        this.cardItems = cardItems;
        this.notifyDataSetChanged();
    }

    @Override
    public CardCarouselRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.parent = parent;
        LinearLayout view = new LinearLayout(parent.getContext());
        return new CardCarouselRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CardCarouselRecyclerViewHolder holder, int position) {
        float leftMargin = 0;
        float rightMargin = 0;
        // Gap per side in dp: neighbouring pages are 2+2 = 4dp apart, and the first and last pages
        // get 8dp at the outer edge. For example, position 0 gets 8 left and 2 right. In a
        // one-item list that item is both first and last, and the first branch wins.
        float margin = 4;
        // Outer items get a wider margin on their outer edge
        if (position == 0) {
            leftMargin = margin * 2;
            rightMargin = margin / 2;
        } else if (position == getItemCount() - 1) {
            leftMargin = margin / 2;
            rightMargin = margin * 2;
        } else {
            leftMargin = margin / 2;
            rightMargin = margin / 2;
        }

        // Every page has the same size, 302 by 202, passed through QuatenixUtil.dpToPx. Only the
        // margins vary with position.
        int height = QuatenixUtil.dpToPx(parent.getContext(), 202);
        int width = QuatenixUtil.dpToPx(parent.getContext(), 302);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        float leftMarginInPx = QuatenixUtil.dpToPx(parent.getContext(), leftMargin);
        float rightMargineInPx = QuatenixUtil.dpToPx(parent.getContext(), rightMargin);
        layoutParams.setMargins((int) leftMarginInPx, 0, (int) rightMargineInPx, 0);
        applyShadow(holder.getView());
        holder.getView().setLayoutParams(layoutParams);
        // configure must run before present so the presenter renders with this card's brands,
        // data, listeners and mode.
        holder.configure(cardItems.get(position), position, cardItems.size());
        holder.present();
        // Each position has its own view type, so a holder is only ever bound at the position it
        // is listed under.
        holders.put(position, holder);
    }

    private void applyShadow(LinearLayout view){
        PaintDrawable mShad;
        // All four gradient stops use the same colour, so the shader gives a flat fill, not a
        // visible gradient.
        ShapeDrawable.ShaderFactory sf= new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {

                LinearGradient lg;
                lg = new LinearGradient(0,0,0,height,
                        new int[]{adjustAlpha(ThemeWorker.getCurrentTheme().getPrimaryColor() ,0.1f), adjustAlpha(ThemeWorker.getCurrentTheme().getPrimaryColor() ,0.1f), adjustAlpha(ThemeWorker.getCurrentTheme().getPrimaryColor() ,0.1f), adjustAlpha(ThemeWorker.getCurrentTheme().getPrimaryColor() ,0.1f)},
                        new float[]{0,0.5f,0.5f,1},
                        Shader.TileMode.REPEAT);

                return lg;
            }
        };

        mShad = new PaintDrawable();
        mShad.setShape(new RectShape());
        mShad.setShaderFactory(sf);
        // The corner radius gives the flat fill rounded corners.
        mShad.setCornerRadius(QuatenixUtil.dpToPx(view.getContext(), 10));

        LayerDrawable ld = new LayerDrawable(new Drawable[]{mShad});
        view.setBackgroundDrawable(ld);
    }


    @ColorInt
    private int adjustAlpha(@ColorInt int color, float factor) {
        // Only the alpha is scaled. An opaque colour (alpha 255) with factor 0.1 gives round(25.5)
        // = 26, while red, green and blue are kept.
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }


    public CardFormPresenter getByPosition(int position) {
        // The lookup fails until the page at that position has been bound at least once.
        CardCarouselRecyclerViewHolder holder = holders.get(position);
        if (holder == null)
            throw new RuntimeException("holder, no encontrado para la posicon " + position);

        return holder.getCardFormPresenter();
    }


    /**
     * One view type per position, so a holder and its form are never reused for another card.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return cardItems.size();
    }
}
