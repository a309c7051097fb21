package com.quatenix.pay.decorator.brand;

import android.content.Context;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatenix.pay.decorator.common.CommonDecorator;
import com.quatenix.pay.util.QuatenixUtil;
import com.quatenix.pay.view.card.form.BrandLogoDisplayerView;

import java.util.List;

/**
 * Shows the logos for the brands in a list, packed left to right with no gaps.
 */
public class BrandLogoDisplayerDecorator extends CommonDecorator {
    private BrandLogoDisplayerView brandLogoDisplayer;

    public BrandLogoDisplayerDecorator(BrandLogoDisplayerView brandLogoDisplayer) {
        this.brandLogoDisplayer = brandLogoDisplayer;
        setup();
    }

    /**
     * Hides every logo first, so a shorter list does not leave earlier logos visible. A null list,
     * or a null entry in the list, throws NullPointerException.
     */
    public void displayBrands(List<String> brands) {
        this.hideAll();
        ImageView currentLogo = null;
        int marginLeft = 0;
        for (String brand : brands) {
            currentLogo = null;
            switch(brand) {
                case "VISA": {
                    currentLogo = this.brandLogoDisplayer.getLogoVISA();
                    break;
                }
                case "MSCD": {
                    currentLogo = this.brandLogoDisplayer.getLogoMSCD();
                    break;
                }
                case "AMEX": {
                    currentLogo = this.brandLogoDisplayer.getLogoAMEX();
                    break;
                }
                case "DINC": {
                    currentLogo = this.brandLogoDisplayer.getLogoDINC();
                    break;
                }
            }
            // Unknown codes take no slot. A repeated code reuses the same ImageView, which moves
            // it to the later slot. For example, ["AMEX","XXXX","VISA"] puts AMEX at 0 and VISA at
            // 45.
            if(currentLogo != null) {
                this.show(currentLogo, true);
                this.setPosition(currentLogo, marginLeft, 0.0f);
                marginLeft += 45;
            }
        }
        return;
    }

    public BrandLogoDisplayerDecorator setPosition(float x, float y) {
        this.setPosition(this.brandLogoDisplayer, x, y);
        return this;
    }

    /**
     * Fixed 275x30 dp box. All logos start hidden until displayBrands is called.
     */
    private void setup() {
        this.brandLogoDisplayer.setLayoutParams(new ConstraintLayout.LayoutParams(QuatenixUtil.dpToPx(this.getContext(), 275), QuatenixUtil.dpToPx(this.getContext(), 30)));
        this.hideAll();
        return;
    }

    private void hideAll() {
        this.show(this.brandLogoDisplayer.getLogoVISA(), false);
        this.show(this.brandLogoDisplayer.getLogoMSCD(), false);
        this.show(this.brandLogoDisplayer.getLogoAMEX(), false);
        this.show(this.brandLogoDisplayer.getLogoDINC(), false);
        return;
    }

    private void show(ImageView brandImageView, Boolean display) {
        if(display) {
            brandImageView.setVisibility(ImageView.VISIBLE);
        } else {
            brandImageView.setVisibility(ImageView.GONE);
        }
        return;
    }

    @Override
    protected Context getContext() {
        return this.brandLogoDisplayer.getContext();
    }
}
