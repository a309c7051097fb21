/*
 * Shows a chosen subset of four brand logo ImageViews held by a BrandLogoDisplayerView. The
 * constructor sizes the container and hides every logo. displayBrands then hides them again and
 * reveals and places only the logos named in its list, left to right in list order.
 */
package com.quatenix.pay.decorator.brand;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import com.quatenix.pay.constant.BrandCode;
import com.quatenix.pay.decorator.common.CommonDecorator;
import com.quatenix.pay.util.QuatenixUtil;
import com.quatenix.pay.view.card.form.BrandLogoDisplayerView;

import java.util.List;

/**
 * Displays card brand logos side by side.
 */
public class BrandLogoDisplayerDecorator extends CommonDecorator {

    private BrandLogoDisplayerView brandLogoDisplayer;

    public BrandLogoDisplayerDecorator(BrandLogoDisplayerView brandLogoDisplayer) {
        // The view must be stored before setup runs, since setup reads its context through
        // getContext.
        this.brandLogoDisplayer = brandLogoDisplayer;
        this.setup();
    }

    /**
     * Brand codes must match the BrandCode constants exactly. Unknown codes are skipped without
     * leaving a gap, and a null element makes the string switch throw NullPointerException.
     */
    public void displayBrands(List<String> brands) {

        this.hideAll();

        int nextX = 0;

        for (String cardBrand : brands) {
            ImageView logoView = null;
            switch (cardBrand) {
                case BrandCode.VISA:
                    logoView = brandLogoDisplayer.getLogoVISA();
                    break;
                case BrandCode.AMEX:
                    logoView = brandLogoDisplayer.getLogoAMEX();
                    break;
                case BrandCode.DINC:
                    logoView = brandLogoDisplayer.getLogoDINC();
                    break;
                case BrandCode.MSCD:
                    logoView = brandLogoDisplayer.getLogoMSCD();
                    break;
            }
            if (logoView != null) {
                this.show(logoView, true);
                this.setPosition(logoView, nextX, 0);
                // Each shown logo advances the slot by 45, so [AMEX, XYZ, VISA] puts AMEX at 0 and
                // VISA at 45. A repeated code moves the same view to the later slot.
                nextX += 45;
            }
        }

    }

    public BrandLogoDisplayerDecorator setPosition(float x, float y) {
        this.setPosition(brandLogoDisplayer, x, y);
        return this;
    }

    private void setup() {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                QuatenixUtil.dpToPx(this.getContext(), 275),
                QuatenixUtil.dpToPx(this.getContext(), 30)
        );
        this.brandLogoDisplayer.setLayoutParams(layoutParams);
        this.hideAll();
    }

    private void hideAll() {
        this.show(brandLogoDisplayer.getLogoVISA(), false);
        this.show(brandLogoDisplayer.getLogoMSCD(), false);
        this.show(brandLogoDisplayer.getLogoAMEX(), false);
        this.show(brandLogoDisplayer.getLogoDINC(), false);
    }

    /**
     * GONE rather than INVISIBLE, so hidden logos take no layout space.
     */
    private void show(ImageView imageView, Boolean show) {
        if (show == true) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    protected Context getContext() {
        return brandLogoDisplayer.getContext();
    }

}
