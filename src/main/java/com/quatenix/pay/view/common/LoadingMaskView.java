/*
 * Shows a translucent overlay over a container, with three animated circles, while something
 * loads, and consumes every touch while it is attached. Construction first removes any earlier
 * LoadingMaskView from the same container, then adds itself hidden at full size. show builds the
 * circles and makes the overlay visible. hide makes it GONE and throws the circles away, so each
 * show builds them again from scratch.
 */
package com.quatenix.pay.view.common;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quatenix.pay.shape.CircleShape;
import com.quatenix.pay.util.QuatenixUtil;

public class LoadingMaskView extends LinearLayout {

    /**
     * Written as #AARRGGBB, so the first pair is the alpha applied over a white base.
     */
    private final static int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#4DFFFFFF");

    private final static int DEFAULT_FULL_WIDTH = 320;
    /**
     * Reference size in dp; the height sets the vertical position of the circles in
     * buildLoadingImage.
     */
    private final static int DEFAULT_FULL_HEIGHT = 200;

    /**
     * Size in dp of the row that holds the three circles.
     */
    private final static int DEFAULT_LOADINGIMAGE_WIDTH = 60;
    private final static int DEFAULT_LOADINGIMAGE_HEIGHT = 10;

    private ViewGroup containerView;

    public LoadingMaskView(ViewGroup containerView) {
        super(containerView.getContext());
        this.containerView = containerView;
        setup();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true consumes each touch before children or views underneath can handle it, so
        // nothing below the mask reacts while it is shown.
        return true;
    }

    private void setup() {
        // Runs before addView at the end of setup, so a container never ends up holding two masks
        // at once.
        cleanIfExist();
        setBackgroundColor(DEFAULT_BACKGROUND_COLOR);

        // MATCH_PARENT on both axes makes the mask cover the whole container, and resetting X and
        // Y pins it to the container's top-left corner.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        setX(0);
        setY(0);

        // Starts hidden, so constructing the mask never blocks the screen by itself.
        hide();

        this.containerView.addView(this);
    }

    private void buildLoadingImage() {

        CircleShape circle1 = new CircleShape(getContext());
        CircleShape circle2 = new CircleShape(getContext());
        CircleShape circle3 = new CircleShape(getContext());

        LinearLayout loadingImageContainer = new LinearLayout(getContext());
        // Circles sit 10 dp apart, at 5, 15 and 25 dp inside the 60 x 10 dp row.
        circle1.setX(QuatenixUtil.dpToPx(getContext(), 5));
        circle2.setX(QuatenixUtil.dpToPx(getContext(), 15));
        circle3.setX(QuatenixUtil.dpToPx(getContext(), 25));

        loadingImageContainer.addView(circle1);
        loadingImageContainer.addView(circle2);
        loadingImageContainer.addView(circle3);

        LinearLayout.LayoutParams loadingImageParams = new LinearLayout.LayoutParams(QuatenixUtil.dpToPx(getContext(), DEFAULT_LOADINGIMAGE_WIDTH), QuatenixUtil.dpToPx(getContext(), DEFAULT_LOADINGIMAGE_HEIGHT));
        loadingImageContainer.setLayoutParams(loadingImageParams);

        // Example: y = (int)(200 / 2.1) = (int)95.23 = 95 dp, and x is fixed at 130 dp; both are
        // converted to pixels below.
        int x = 130;
        int y = (int) (DEFAULT_FULL_HEIGHT / 2.1);

        loadingImageContainer.setX(QuatenixUtil.dpToPx(getContext(), x));
        loadingImageContainer.setY(QuatenixUtil.dpToPx(getContext(), y));

        addView(loadingImageContainer);

        // Each circle gets a different argument, rising by 200 from left to right.
        circle1.startAnimationScale(0);
        circle2.startAnimationScale(200);
        circle3.startAnimationScale(400);
    }

    private void cleanIfExist() {
        int count = containerView.getChildCount();
        // Walks backwards so that removing a child does not shift the indexes still to be visited.
        for(int i = count - 1; i >= 0 ; i--) {
            View possibleLoadingView = containerView.getChildAt(i);
            if(possibleLoadingView instanceof LoadingMaskView) {
                containerView.removeViewAt(i);
            }
        }
    }

    public void show() {
        // Builds new circles on each call because hide removed the previous ones.
        buildLoadingImage();
        setVisibility(View.VISIBLE);
        setEnabled(Boolean.FALSE);
        setFocusable(Boolean.FALSE);
        refreshLayout(this);
    }

    private void refreshLayout(View view) {
        // Measures again at the current measured size with EXACTLY and lays out at the current
        // bounds, forcing an immediate pass without changing size or position.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    public void hide() {
        setVisibility(View.GONE);
        setEnabled(Boolean.TRUE);
        setFocusable(Boolean.TRUE);
        // Clearing the children here lets the next show add the circles without stacking them on
        // old ones.
        removeAllViews();
        refreshLayout(this);
    }

}
