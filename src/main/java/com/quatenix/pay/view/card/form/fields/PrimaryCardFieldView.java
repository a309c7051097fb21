/*
 * Draws a two-image marker for a primary card and reports taps on the unselected image to a
 * listener. It starts inactive, showing only the inactive image, and activate and deactivate set
 * the state and swap which image is visible. A tap does not change the state itself: the listener
 * is told, and whoever handles it must call activate to show the selection.
 */
package com.quatenix.pay.view.card.form.fields;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quatenix.pay.util.QuatenixUtil;
import com.quatenix.pay.worker.statics.ThemeWorker;

public class PrimaryCardFieldView extends ConstraintLayout {

    private static final float DEFAULT_TEXT_SIZE_IN_PX = 12;
    private static final int DEFAULT_WIDTH = 25;
    private static final int DEFAULT_HEIGHT = 25;

    private ImageView active;
    private ImageView inactive;

    private State state;

    private OnActivePrimaryCardListener onActivePrimaryCardListener;

    public PrimaryCardFieldView(Context context) {
        super(context);

        setup();
    }

    private void setup() {
        // Starts inactive, which matches the inactive image being the only one visible.
        this.state = State.INACTIVE;

        /************** Base params ************/
        this.setLayoutParams(new LinearLayout.LayoutParams(QuatenixUtil.dpToPx(getContext(), DEFAULT_WIDTH), QuatenixUtil.dpToPx(getContext(), DEFAULT_HEIGHT)));

        /************** Active ************/
        this.active = new ImageView(getContext());
        // Images come from the theme current at construction, so a later theme change does not
        // update them.
        this.active.setImageResource(ThemeWorker.getCurrentTheme().getPrimaryCardActiveImage());
        this.active.setVisibility(View.GONE);

        this.addView(active);

        /************** Inactive ************/
        this.inactive = new ImageView(getContext());
        this.inactive.setImageResource(ThemeWorker.getCurrentTheme().getPrimaryCardInactiveImage());

        this.addView(inactive);

        /******** Listeners **********/
        this.inactive.setOnClickListener(new View.OnClickListener() {
            // Only the inactive image gets a listener, so taps are handled only while it is shown.
            public void onClick(View v) {
                handleOnClick();
            }
        });
    }

    private void handleOnClick() {
        // Passes only when the state is INACTIVE and a listener is set; with no listener the tap
        // is ignored.
        if (!State.ACTIVE.equals(this.state) && State.INACTIVE.equals(this.state) && (this.onActivePrimaryCardListener != null)) {
            this.onActivePrimaryCardListener.onHandle();
        }
    }

    /**
     * Callers use this in response to onHandle, since a tap alone leaves the state unchanged.
     */
    public void activate() {
        this.state = State.ACTIVE;
        this.active.setVisibility(View.VISIBLE);
        this.inactive.setVisibility(View.GONE);
    }

    public void deactivate() {
        this.state = State.INACTIVE;
        this.active.setVisibility(View.GONE);
        this.inactive.setVisibility(View.VISIBLE);
    }

    public void setOnActivePrimaryCardListener(OnActivePrimaryCardListener listener) {
        this.onActivePrimaryCardListener = listener;
    }

    public enum State {
        ACTIVE,
        INACTIVE
    }

    public interface OnActivePrimaryCardListener {

        public void onHandle();
    }
}
