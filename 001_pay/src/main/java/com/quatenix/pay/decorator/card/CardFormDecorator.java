package com.quatenix.pay.decorator.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.quatenix.pay.decorator.common.CommonDecorator;
import com.quatenix.pay.shape.LineShape;
import com.quatenix.pay.util.QuatenixUtil;
import com.quatenix.pay.worker.statics.ThemeWorker;

/**
 * Builds the card preview: a fixed-size view, two horizontal lines and a themed backdrop.
 */
public class CardFormDecorator extends CommonDecorator {
    private ViewGroup view;
    private static final int DEFAULT_PRIMARY_COLOR = Color.parseColor("#CC4278DF");
    private static final int DEFAULT_SECONDARY_COLOR = Color.parseColor("#CC799BDC");

    private static final int VISA_PRIMARY_COLOR = Color.parseColor("#CC192061");
    private static final int VISA_SECONDARY_COLOR = Color.parseColor("#CC4278DF");

    private static final int MSCD_PRIMARY_COLOR = Color.parseColor("#CC231F20");
    private static final int MSCD_SECONDARY_COLOR = Color.parseColor("#CCACACAC");

    private static final int AMEX_PRIMARY_COLOR = Color.parseColor("#CC629F86");
    private static final int AMEX_SECONDARY_COLOR = Color.parseColor("#CC97C6B1");

    private static final int DINC_PRIMARY_COLOR = Color.parseColor("#CCACACAC");
    private static final int DINC_SECONDARY_COLOR = Color.parseColor("#CCC8C8C8");

    private static final int DEFAULT_WIDTH = 300;
    private static final int DEFAULT_HEIGHT = 200;

    private static final int DEFAULT_LINE_POSITION_X = 18;

    private static final int FIRST_LINE_WIDTH = 264;
    private static final int FIRST_LINE_POSITION_Y = 75;

    private static final int SECOND_LINE_WIDTH = 264;
    private static final int SECOND_LINE_POSITION_Y = 120;


    private LineShape firstLine;
    private LineShape secondLine;

    public CardFormDecorator(ViewGroup view) {
        this.view = view;
        this.setup();
    }

    /**
     * Called only from the constructor. Running it again would add a second pair of lines. The
     * view is 300x200 dp and each line is 264 wide at x=18, leaving 18 on each side
     * (18+264+18=300).
     */
    private void setup() {
        this.view.setLayoutParams(new LinearLayout.LayoutParams(QuatenixUtil.dpToPx(this.getContext(), DEFAULT_WIDTH), QuatenixUtil.dpToPx(this.getContext(), DEFAULT_HEIGHT)));
        // Line color comes from the theme current at construction time.
        firstLine = new LineShape(this.getContext(), ThemeWorker.getCurrentTheme().getPrimaryColor(), FIRST_LINE_WIDTH);
        firstLine.setPosition(DEFAULT_LINE_POSITION_X, FIRST_LINE_POSITION_Y);
        this.view.addView(firstLine);

        secondLine = new LineShape(this.getContext(), ThemeWorker.getCurrentTheme().getPrimaryColor(), SECOND_LINE_WIDTH);
        secondLine.setPosition(DEFAULT_LINE_POSITION_X, SECOND_LINE_POSITION_Y);
        this.view.addView(secondLine);
    }
    /**
     * Only the vertical position changes. x stays at DEFAULT_LINE_POSITION_X.
     */
    public void setFirstLinePosition(int marginTop) {
        firstLine.setPosition(DEFAULT_LINE_POSITION_X, marginTop);
    }
    public void setSecondLinePosition(int marginTop) {
        secondLine.setPosition(DEFAULT_LINE_POSITION_X, marginTop);
    }

    public void fillDefault() {
        this.applyGradientBackground(DEFAULT_PRIMARY_COLOR, DEFAULT_SECONDARY_COLOR);
    }

    /**
     * Brand codes must match exactly and case-sensitively, using the same codes as
     * BrandLogoDisplayerDecorator. A null or unrecognized brand falls back to fillDefault.
     */
    public void fillByBrand(String brand) {
        if(brand != null) {
            switch(brand) {
                case "VISA": {
                    this.fillVISA();
                    break;
                }
                case "MSCD": {
                    this.fillMSCD();
                    break;
                }
                case "AMEX": {
                    this.fillAMEX();
                    break;
                }
                case "DINC": {
                    this.fillDINC();
                    break;
                }
                default: {
                    this.fillDefault();
                }
            }
        } else {
            this.fillDefault();
        }
        return;
    }

    private void fillVISA() {
        this.applyGradientBackground(VISA_PRIMARY_COLOR, VISA_SECONDARY_COLOR);
        return;
    }

    private void fillMSCD() {
        this.applyGradientBackground(MSCD_PRIMARY_COLOR, MSCD_SECONDARY_COLOR);
        return;
    }

    private void fillAMEX() {
        this.applyGradientBackground(AMEX_PRIMARY_COLOR, AMEX_SECONDARY_COLOR);
        return;
    }

    private void fillDINC() {
        this.applyGradientBackground(DINC_PRIMARY_COLOR, DINC_SECONDARY_COLOR);
        return;
    }

    /**
     * A new LayerDrawable is built on every call from the current theme's card backdrop image. It
     * is inset 2 dp from the left and top edges only.
     */
    private void applyGradientBackground(int primaryColor, int secondaryColor) {
        Drawable[] layers = { ContextCompat.getDrawable(view.getContext(), ThemeWorker.getCurrentTheme().getCardBackdropImage())};
        int insetLeft = QuatenixUtil.dpToPx(this.getContext(), 2);
        int insetTop = QuatenixUtil.dpToPx(this.getContext(), 2);
        LayerDrawable composite = new LayerDrawable(layers);
        composite.setLayerInset(0, insetLeft, insetTop, 0, 0);
        this.view.setBackgroundDrawable(composite);
        return;
    }

    @ColorInt
    private int adjustAlpha(@ColorInt int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    @Override
    protected Context getContext() {
        return this.view.getContext();
    }
}
