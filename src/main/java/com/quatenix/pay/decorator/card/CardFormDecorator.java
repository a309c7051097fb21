/*
 * Sizes a card-shaped ViewGroup, draws two horizontal lines on it in the theme's primary color,
 * and swaps its background when the card brand is known. The constructor runs setup once, which
 * adds both lines as children. Callers may then move the lines vertically and call fillDefault or
 * fillByBrand, each of which rebuilds the background from the current theme's backdrop image.
 */
package com.quatenix.pay.decorator.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quatenix.pay.constant.BrandCode;
import com.quatenix.pay.decorator.common.CommonDecorator;
import com.quatenix.pay.shape.LineShape;
import com.quatenix.pay.util.QuatenixUtil;
import com.quatenix.pay.worker.statics.ThemeWorker;

public class CardFormDecorator extends CommonDecorator {

    // Gradients

    private static final int DEFAULT_PRIMARY_COLOR = Color.parseColor("#CC4278DF");
    /**
     * Colors are parsed as AARRGGBB, so the leading CC gives alpha 204 of 255, about 80% opacity.
     */
    private static final int DEFAULT_SECONDARY_COLOR = Color.parseColor("#CC799BDC");

    private static final int VISA_PRIMARY_COLOR = Color.parseColor("#CC192061");
    private static final int VISA_SECONDARY_COLOR = Color.parseColor("#CC4278DF");

    private static final int MSCD_PRIMARY_COLOR = Color.parseColor("#CC231F20");
    private static final int MSCD_SECONDARY_COLOR = Color.parseColor("#CCACACAC");

    private static final int AMEX_PRIMARY_COLOR = Color.parseColor("#CC629F86");
    private static final int AMEX_SECONDARY_COLOR = Color.parseColor("#CC97C6B1");

    private static final int DINC_PRIMARY_COLOR = Color.parseColor("#CCACACAC");
    private static final int DINC_SECONDARY_COLOR = Color.parseColor("#CCC8C8C8");

    // Dimensions

    private static final int DEFAULT_WIDTH = 300;
    /**
     * Card size in dp, converted to pixels in setup.
     */
    private static final int DEFAULT_HEIGHT = 200;

    private static final int DEFAULT_LINE_POSITION_X = 18;

    /**
     * Lines start 18 from the left and span 264, leaving 18 on the right of the 300-wide card (18
     * + 264 + 18 = 300).
     */
    private static final int FIRST_LINE_WIDTH = 264;
    private static final int FIRST_LINE_POSITION_Y = 75;

    private static final int SECOND_LINE_WIDTH = 264;
    private static final int SECOND_LINE_POSITION_Y = 120;

    private ViewGroup view;
    private LineShape firstLine, secondLine;

    public CardFormDecorator(ViewGroup view) {
        this.view = view;
        // Runs after the view is stored because setup reads the context through getContext.
        this.setup();
    }

    private void setup() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                QuatenixUtil.dpToPx(this.getContext(), DEFAULT_WIDTH),
                QuatenixUtil.dpToPx(this.getContext(), DEFAULT_HEIGHT)
        );
        this.view.setLayoutParams(layoutParams);

        // The primary color is read once here, so a theme set after construction does not recolor
        // the lines.
        firstLine = new LineShape(this.getContext(), ThemeWorker.getCurrentTheme().getPrimaryColor(), FIRST_LINE_WIDTH);
        firstLine.setPosition(DEFAULT_LINE_POSITION_X, FIRST_LINE_POSITION_Y);
        view.addView(firstLine);

        secondLine = new LineShape(this.getContext(), ThemeWorker.getCurrentTheme().getPrimaryColor(), SECOND_LINE_WIDTH);
        secondLine.setPosition(DEFAULT_LINE_POSITION_X, SECOND_LINE_POSITION_Y);
        view.addView(secondLine);

    }

    /**
     * Only the vertical offset changes; x stays pinned at 18 to keep the line centered.
     */
    public void setFirstLinePosition(int top) {
        firstLine.setPosition(DEFAULT_LINE_POSITION_X, top);
    }

    public void setSecondLinePosition(int top) {
        secondLine.setPosition(DEFAULT_LINE_POSITION_X, top);
    }

    public void fillDefault() {
        applyGradientBackground(DEFAULT_PRIMARY_COLOR, DEFAULT_SECONDARY_COLOR);
    }

    /**
     * Matching is exact and case-sensitive, so null, "visa" or any code outside BrandCode falls
     * back to fillDefault.
     */
    public void fillByBrand(String cardBrand) {
        if (cardBrand != null) {
            switch (cardBrand) {
                case BrandCode.VISA:
                    this.fillVISA();
                    break;
                case BrandCode.MSCD:
                    this.fillMSCD();
                    break;
                case BrandCode.AMEX:
                    this.fillAMEX();
                    break;
                case BrandCode.DINC:
                    this.fillDINC();
                    break;
                default:
                    this.fillDefault();
                    break;
            }
        } else {
            this.fillDefault();
        }
    }

    private void fillVISA() {
        applyGradientBackground(VISA_PRIMARY_COLOR, VISA_SECONDARY_COLOR);
    }

    private void fillMSCD() {
        applyGradientBackground(MSCD_PRIMARY_COLOR, MSCD_SECONDARY_COLOR);
    }

    private void fillAMEX() {
        applyGradientBackground(AMEX_PRIMARY_COLOR, AMEX_SECONDARY_COLOR);
    }

    private void fillDINC() {
        applyGradientBackground(DINC_PRIMARY_COLOR, DINC_SECONDARY_COLOR);
    }

    private void applyGradientBackground(int primaryColor, int secondaryColor) {
        // getCardBackdropImage supplies a drawable resource id, resolved against the view's
        // context on each call.
        Drawable background = ContextCompat.getDrawable(this.view.getContext(), ThemeWorker.getCurrentTheme().getCardBackdropImage());

        // One 2 dp value drives both the left and top inset.
        int sourceDimension = 2;

        int backdropMarginPx = QuatenixUtil.dpToPx(this.getContext(), sourceDimension);
        int topBackdropMarginPx = QuatenixUtil.dpToPx(this.getContext(), sourceDimension);

        // A single-layer LayerDrawable is used so the inset can be applied without changing the
        // image itself.
        LayerDrawable backdrop = new LayerDrawable(new Drawable[]{
                background
        });

        // Offset the theme's backdrop image from the left and top edges
        backdrop.setLayerInset(0, backdropMarginPx, topBackdropMarginPx, 0, 0);
        // Each call replaces the whole background, so the last fill wins.
        view.setBackgroundDrawable(backdrop);
    }


    @ColorInt
    private int adjustAlpha(@ColorInt int color, float factor) {
        // Scales only the alpha channel: a CC-alpha color (204) with factor 0.5 becomes alpha 102,
        // while RGB stays unchanged.
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    @Override
    protected Context getContext() {
        // Supplies the context that dpToPx and LineShape need in setup.
        return view.getContext();
    }

}
