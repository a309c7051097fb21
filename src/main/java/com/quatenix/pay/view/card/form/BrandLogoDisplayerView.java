/*
 * Holds the four card-brand logo images, each loaded once from the current theme and added as
 * children in the order VISA, MSCD, AMEX, DINC. No constraints or visibility are set here. The
 * getters hand the ImageViews to outside code, which must position them and decide which to show.
 */
package com.quatenix.pay.view.card.form;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.widget.ImageView;

import com.quatenix.pay.worker.statics.ThemeWorker;

public class BrandLogoDisplayerView extends ConstraintLayout {

    private ImageView logoVISA;
    private ImageView logoMSCD;
    private ImageView logoAMEX;
    private ImageView logoDINC;

    public BrandLogoDisplayerView(Context context) {
        super(context);

        setup();
    }

    /**
     * Children are drawn in add order, so where logos overlap, later ones draw over earlier ones.
     */
    private void setup() {
        this.logoVISA = new ImageView(getContext());
        this.logoVISA.setImageResource(ThemeWorker.getCurrentTheme().getLogoVISAImage());

        this.logoMSCD = new ImageView(getContext());
        this.logoMSCD.setImageResource(ThemeWorker.getCurrentTheme().getLogoMSCDImage());

        this.logoAMEX = new ImageView(getContext());
        this.logoAMEX.setImageResource(ThemeWorker.getCurrentTheme().getLogoAMEXImage());

        this.logoDINC = new ImageView(getContext());
        this.logoDINC.setImageResource(ThemeWorker.getCurrentTheme().getLogoDINCImage());

        this.addView(this.logoVISA);
        this.addView(this.logoMSCD);
        this.addView(this.logoAMEX);
        this.addView(this.logoDINC);
    }

    public ImageView getLogoVISA() {
        return logoVISA;
    }

    public ImageView getLogoMSCD() {
        return logoMSCD;
    }

    public ImageView getLogoAMEX() {
        return logoAMEX;
    }

    public ImageView getLogoDINC() {
        return logoDINC;
    }
}
