/*
 * Draws one indicator dot inside a LinearLayout that holds four pre-built ImageViews, all starting
 * GONE: inactive and active images for an add-card item and for a stored-card item. configure
 * attaches a card item and shows its inactive image. activate and deactivate then swap the pair
 * chosen by the item's mode, and GONE images take no layout space.
 */
package com.quatenix.pay.view.card.carousel.navigator;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quatenix.pay.presenter.card.form.CardFormPresenter;
import com.quatenix.pay.util.QuatenixUtil;
import com.quatenix.pay.view.card.carousel.CardCarouselView;
import com.quatenix.pay.view.card.form.CardFormView;
import com.quatenix.pay.worker.statics.ThemeWorker;

public class CardCarouselNavigatorRecyclerViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout view;

    /**
     * Set by configure. activate and deactivate dereference it, so configure must run first.
     */
    private CardCarouselView.CardItem cardItem;

    private CardFormPresenter cardFormPresenter;
    private int position, total;
    private ImageView userCardImage, addCardImage, userCardImageSelected, addCardImageSelected;

    public CardCarouselNavigatorRecyclerViewHolder(LinearLayout v) {
        super(v);

        view = v;

        this.setup();
    }

    /**
     * Images are added in this order, and the theme is read once here, so later theme changes do
     * not reach an existing holder. The inactive stored-card image is 6dp square, and the other
     * three are 12dp.
     */
    private void setup() {
        this.addCardImage =  configureImage(ThemeWorker.getCurrentTheme().getCardAddInactiveImage(), 12, 12);
        this.addCardImageSelected =  configureImage(ThemeWorker.getCurrentTheme().getCardAddActiveImage(), 12, 12);
        this.userCardImage = configureImage(ThemeWorker.getCurrentTheme().getCardItemInactiveImage(), 6, 6);
        this.userCardImageSelected = configureImage(ThemeWorker.getCurrentTheme().getCardItemActiveImage(), 12, 12);
    }

    /**
     * Centers the image in a 16dp square by setting the left and top margins to half the leftover
     * space, computed in pixels after conversion. A 12dp image gets (16 - 12) / 2 = 2dp and a 6dp
     * image gets 5dp. Each call also adds the new view to the holder's layout.
     */
    public ImageView configureImage(int image, int width, int height) {

        ImageView view = new ImageView(this.view.getContext());
        view.setImageResource(image);
        view.setVisibility(View.GONE);

        this.view.addView(view);

        float horizontalSpace = QuatenixUtil.dpToPx(this.view.getContext(), 16.0f);
        int newHeight = QuatenixUtil.dpToPx(this.view.getContext(), height);
        int newWidth = QuatenixUtil.dpToPx(this.view.getContext(), width);

        float marginLeft = (horizontalSpace - newWidth) / 2;
        float marginTop = (horizontalSpace - newHeight) / 2;

        LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(newWidth, newHeight);
        newParams.setMargins((int) marginLeft, (int) marginTop, 0, 0);

        view.setLayoutParams(newParams);

        return view;
    }

    /**
     * READ_ONLY items use the stored-card images and FORM items use the add-card images. Any other
     * mode, such as CARDSTORAGE_DISABLE, leaves visibility unchanged.
     */
    public void activate() {

        if (this.cardItem.getMode().equals(CardFormView.Mode.READ_ONLY)) {

            this.userCardImage.setVisibility(View.GONE);
            this.userCardImageSelected.setVisibility(View.VISIBLE);

        } else if (this.cardItem.getMode().equals(CardFormView.Mode.FORM)) {

            this.addCardImage.setVisibility(View.GONE);
            this.addCardImageSelected.setVisibility(View.VISIBLE);

        }

    }

    public void deactivate() {

        if (this.cardItem.getMode().equals(CardFormView.Mode.READ_ONLY)) {

            this.userCardImage.setVisibility(View.VISIBLE);
            this.userCardImageSelected.setVisibility(View.GONE);

        } else if (this.cardItem.getMode().equals(CardFormView.Mode.FORM)) {

            this.addCardImage.setVisibility(View.VISIBLE);
            this.addCardImageSelected.setVisibility(View.GONE);

        }

    }

    /**
     * Every new binding starts inactive. The adapter then activates the holder if its position is
     * the selected one.
     */
    public void configure(CardCarouselView.CardItem cardItem) {

        this.cardItem = cardItem;
        this.deactivate();

    }

    public LinearLayout getView() {
        return view;
    }
}
