/*
 * Draws a remove-card row sized 150 by 50 dp, with a label on the left and a delete image to its
 * right. It keeps no state, and taps on the image go to whatever listener is registered through
 * setOnClickListener.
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

public class RemoveCardFieldView extends ConstraintLayout {

    private static final float DEFAULT_TEXT_SIZE_IN_PX = 12;
    private static final int DEFAULT_WIDTH = 150;
    private static final int DEFAULT_HEIGHT = 50;

    private ImageView buttonImage;

    private TextView label;

    public RemoveCardFieldView(Context context) {
        super(context);

        setup();
    }

    private void setup() {
        this.setLayoutParams(new LinearLayout.LayoutParams(QuatenixUtil.dpToPx(getContext(), DEFAULT_WIDTH), QuatenixUtil.dpToPx(getContext(), DEFAULT_HEIGHT)));

        /************** Image ************/
        this.buttonImage = new ImageView(getContext());
        this.buttonImage.setImageResource(ThemeWorker.getCurrentTheme().getButtonDeleteImage());
        // The image starts at 115 dp while the label spans 25 to 110 dp, leaving a small gap
        // between them.
        this.buttonImage.setX(QuatenixUtil.dpToPx(getContext(), 115));

        this.addView(buttonImage);

        /************** Label ************/
        this.label = new TextView(getContext());
        this.label.setText("Eliminar Tarjeta");
        this.label.setWidth(QuatenixUtil.dpToPx(getContext(), 85));
        this.label.setTextColor(ThemeWorker.getCurrentTheme().getPrimaryColor());
        this.label.setBackgroundDrawable(null);
        this.label.setTextSize(DEFAULT_TEXT_SIZE_IN_PX);
        this.label.setY(QuatenixUtil.dpToPx(getContext(), 3));
        this.label.setX(QuatenixUtil.dpToPx(getContext(), 25));

        this.addView(label);
    }

    /**
     * Replaces the container's own method so the listener goes on the image only, and taps on the
     * label or empty space do nothing. setup creates the image in the constructor, before any
     * caller can register.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.buttonImage.setOnClickListener(listener);
    }
}
