/*
 * Builds a dark-grey header strip that holds a one-line caption and a logo image. Its colours and
 * image are read from the current theme once, at construction.
 */
package com.quatenix.pay.view.bank.instruction.elements;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatenix.pay.worker.statics.ThemeWorker;

public class TitleView extends ConstraintLayout {
    /**
     * TextView.setTextSize(float) reads this value as scaled pixels (sp), so the caption is 9sp.
     */
    private static final float DEFAULT_TEXT_SIZE_IN_PX = 9;
    private ImageView logoKashio;
    private TextView textView;


    public TitleView(Context context) {
        super(context);
        setup();
    }

    private void setup() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // setMargins takes raw pixels, so this is a 10px margin on every side at any screen
        // density.
        layoutParams.setMargins(10, 10, 10, 10);
        setLayoutParams(layoutParams);
        logoKashio = new ImageView(getContext());
        // The logo and the text colour are read once here, so a later theme change does not reach
        // an existing TitleView.
        logoKashio.setImageResource(ThemeWorker.getCurrentTheme().getLogoVISAImage());
        textView = new TextView(getContext());
        textView.setText("Paga f\u00e1cil y seguro con");
        textView.setTextColor(ThemeWorker.getCurrentTheme().getTextColor());
        textView.setTextSize(DEFAULT_TEXT_SIZE_IN_PX);
        textView.setSingleLine(true);
        addView(textView);
        addView(logoKashio);
        this.setBackgroundColor(Color.parseColor("#454545"));

    }


}
