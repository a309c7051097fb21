/*
 * Draws a toggle for remembering the card: a label and two overlapping pin images, only one of
 * them visible at a time. A tap on either image flips the state between active and inactive, swaps
 * their visibility and re-lays out the view at once. The current choice is read through getState,
 * and no listener is told of changes.
 */
package com.quatenix.pay.view.card.form.fields;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatenix.pay.util.QuatenixUtil;
import com.quatenix.pay.worker.statics.ThemeWorker;

public class RememberFieldView extends ConstraintLayout {

    private static final float DEFAULT_TEXT_SIZE_IN_PX = 12;
    private static final int DEFAULT_WIDTH = 150;
    private static final int DEFAULT_HEIGHT = 50;

    private TextView label;
    private ImageView active;
    private ImageView inactive;

    private State state;

    public RememberFieldView(Context context) {
        super(context);

        setup();
    }

    private void setup(){
        // Fixed size of 150 by 50 dp, given as LinearLayout params for use inside a linear parent.
        this.setLayoutParams(new LinearLayout.LayoutParams(QuatenixUtil.dpToPx(getContext(), DEFAULT_WIDTH), QuatenixUtil.dpToPx(getContext(), DEFAULT_HEIGHT)));

        this.state = State.INACTIVE;

        /************** Inactive ************/
        this.inactive = new ImageView(getContext());
        this.inactive.setImageResource(ThemeWorker.getCurrentTheme().getPinInactiveImage());
        this.inactive.setVisibility(View.VISIBLE);
        // Both images sit at the same x offset of 100 dp, so showing one and hiding the other
        // keeps the pin in place.
        this.inactive.setX(QuatenixUtil.dpToPx(getContext(), 100));

        this.addView(inactive);

        /************** Active ************/
        this.active = new ImageView(getContext());
        this.active.setImageResource(ThemeWorker.getCurrentTheme().getPinActiveImage());
        this.active.setVisibility(View.GONE);
        this.active.setX(QuatenixUtil.dpToPx(getContext(), 100));

        this.addView(active);

        /************** Label ************/
        this.label = new TextView(getContext());
        this.label.setText("Recordar Tarjeta");
        this.label.setWidth(QuatenixUtil.dpToPx(getContext(), 100));
        this.label.setTextColor(ThemeWorker.getCurrentTheme().getPrimaryColor());
        this.label.setBackgroundDrawable(null);
        // setTextSize with a plain float reads the value in scaled pixels.
        this.label.setTextSize(DEFAULT_TEXT_SIZE_IN_PX);
        this.label.setY(QuatenixUtil.dpToPx(getContext(), 3));
        this.label.setX(QuatenixUtil.dpToPx(getContext(), 5));

        this.addView(label);

        /******** Listeners **********/
        this.active.setOnClickListener(new View.OnClickListener() {
            // Both images share one handler, so a tap on whichever is visible toggles the state.
            public void onClick(View v) {
                handleOnClick();
            }
        });

        this.inactive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleOnClick();
            }
        });
    }

    /**
     * The branch follows the current state, so INACTIVE goes to ACTIVE and ACTIVE back to
     * INACTIVE.
     */
    private void handleOnClick() {
        if (State.ACTIVE.equals(this.state)) {
            this.inactive.setVisibility(View.VISIBLE);
            this.active.setVisibility(View.GONE);
            this.state = State.INACTIVE;
        } else {
            this.inactive.setVisibility(View.GONE);
            this.active.setVisibility(View.VISIBLE);
            this.state = State.ACTIVE;
        }

        // Visibility changes would otherwise wait for the next layout pass; this applies them
        // immediately.
        this.refreshLayout();
    }

    private void refreshLayout() {
        // Reuses the last measured size exactly, so the view keeps its bounds while its children
        // are laid out again.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(this.getMeasuredHeight(), View.MeasureSpec.EXACTLY);
        this.measure(widthSpec, heightSpec);
        this.layout(this.getLeft(), this.getTop(), this.getRight(), this.getBottom());
    }

    public enum State {ACTIVE, INACTIVE}

    /**
     * Starts as INACTIVE and changes only through taps on the images.
     */
    public State getState() {
        return this.state;
    }
}
