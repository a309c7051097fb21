/*
 * A solid-colored bar one pixel high whose width and on-screen position are given in dp and
 * converted to pixels.
 */
package com.quatenix.pay.shape;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.quatenix.pay.util.QuatenixUtil;

public class LineShape extends View {

    private static final int DEFAULT_HEIGHT = 1;

    private int color;
    private int width;
    private int height;

    public LineShape(Context context, int color, int width) {
        super(context);
        this.color = color;
        this.width = width;
        this.height = DEFAULT_HEIGHT;
        this.setup();
    }

    private void setup() {
        // Only the width goes through dpToPx. The height stays a raw pixel count, so the line is
        // exactly one pixel high at any density.
        this.setLayoutParams(new LinearLayout.LayoutParams(QuatenixUtil.dpToPx(getContext(), width), this.height));
        this.setBackgroundColor(color);
    }

    public void setPosition(float x, float y) {
        this.setX(QuatenixUtil.dpToPx(getContext(), x));
        this.setY(QuatenixUtil.dpToPx(getContext(), y));
    }
}
