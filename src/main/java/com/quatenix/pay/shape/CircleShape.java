/*
 * A fixed-size circular dot: a LinearLayout holding one ImageView with an oval drawable, plus a
 * scale animation that loops without end once started. The constructor runs setup, so the dot is
 * already in place before startAnimationScale is called.
 */
package com.quatenix.pay.shape;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quatenix.pay.util.QuatenixUtil;

public class CircleShape extends LinearLayout {

    public CircleShape(Context context) {
        super(context);
        setup();
    }

    public void setup() {
        // Converts 10 dp to pixels so the dot keeps the same physical size at every screen
        // density. The oval uses this as both its intrinsic width and height.
        int size = QuatenixUtil.dpToPx(getContext(), 10);
        ShapeDrawable oval = new ShapeDrawable(new OvalShape());
        oval.setIntrinsicWidth(size);
        oval.setIntrinsicHeight(size);
        oval.getPaint().setColor(Color.parseColor("#AAD9DF"));
        ImageView circleShape = new ImageView(getContext());
        circleShape.setImageDrawable(oval);
        this.addView(circleShape);
    }

    public void startAnimationScale(long delay) {
        // Grows from 60% to full size on both axes, repeating without end. The pivot sits at 30%
        // of the parent's width and height.
        Animation anim = new ScaleAnimation(0.6f, 1.0f, 0.6f, 1.0f, Animation.RELATIVE_TO_PARENT, 0.3f, Animation.RELATIVE_TO_PARENT, 0.3f);
        anim.setFillAfter(true);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(600);
        anim.setStartOffset(200);

        // Posting through the main looper runs startAnimation on the UI thread after delay
        // milliseconds, so callers can give several dots different start times.
        Handler mainHandler = new Handler(this.getContext().getMainLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                startAnimation(anim);
            }
        };
        mainHandler.postDelayed(myRunnable, delay);
    }
}
