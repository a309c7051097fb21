/*
 * Dark implementation of QuatenixTheme, returning drawable resource ids and color ints for card,
 * brand-logo, button, card-list and pin visuals. Only the card backdrop and the primary color vary
 * per instance, chosen through the three constructors. Every other getter returns a fixed
 * dark-variant resource or a fixed color.
 */
package com.quatenix.pay.theming;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

import com.quatenix.pay.R;

public class QuatenixDarkTheme implements QuatenixTheme {

    /**
     * Drawable id returned by getCardBackdropImage. The no-argument constructor sets it to the
     * dark card background.
     */
    @DrawableRes private int cardBackdrop;
    /**
     * Color int returned by getPrimaryColor; it is white unless the two-argument constructor
     * supplies another.
     */
    @ColorInt private int primaryColor;

    public QuatenixDarkTheme() {
        this.cardBackdrop = R.drawable.quatenix_dark_cardbg2;
        this.primaryColor = Color.WHITE;
    }

    /**
     * Overrides only the backdrop; the primary color stays white, as in the default constructor.
     */
    public QuatenixDarkTheme(@DrawableRes int cardBackdrop) {
        this.cardBackdrop = cardBackdrop;
        this.primaryColor = Color.WHITE;
    }

    public QuatenixDarkTheme(@DrawableRes int cardBackdrop, @ColorInt int primaryColor) {
        this.cardBackdrop = cardBackdrop;
        this.primaryColor = primaryColor;
    }

    @Override
    public String getName() {
        // Fixed identifier string, the same for every instance whatever backdrop or color was
        // passed in.
        return "QuatenixDarkTheme";
    }

    @Override
    public @DrawableRes int getCardBackdropImage() {
        return this.cardBackdrop;
    }

    @Override
    public @DrawableRes int getLogoVISAImage() {
        // Brand logo ids are fixed for this theme and are not affected by constructor arguments.
        return R.drawable.quatenix_dark_brandlogo_visa;
    }

    @Override
    public @DrawableRes int getLogoMSCDImage() {
        return R.drawable.quatenix_dark_brandlogo_mscd;
    }

    @Override
    public @DrawableRes int getLogoDINCImage() {
        return R.drawable.quatenix_dark_brandlogo_dinc;
    }

    @Override
    public @DrawableRes int getLogoAMEXImage() {
        return R.drawable.quatenix_dark_brandlogo_amex;
    }

    @Override
    public @DrawableRes int getButtonDeleteImage() {
        return R.drawable.quatenix_dark_button_delete;
    }

    @Override
    public @DrawableRes int getCardAddActiveImage() {
        return R.drawable.quatenix_dark_cardadd_active;
    }

    @Override
    public @DrawableRes int getCardAddInactiveImage() {
        return R.drawable.quatenix_dark_cardadd_inactive;
    }

    @Override
    public @DrawableRes int getCardItemActiveImage() {
        return R.drawable.quatenix_dark_carditem_active;
    }

    @Override
    public @DrawableRes int getCardItemInactiveImage() {
        return R.drawable.quatenix_dark_carditem_inactive;
    }

    @Override
    public @DrawableRes int getPinActiveImage() {
        return R.drawable.quatenix_dark_pin_active;
    }

    @Override
    public @DrawableRes int getPinInactiveImage() {
        return R.drawable.quatenix_dark_pin_inactive;
    }

    @Override
    public @DrawableRes int getPrimaryCardActiveImage() {
        return R.drawable.quatenix_dark_primarycard_active;
    }

    @Override
    public @DrawableRes int getPrimaryCardInactiveImage() {
        return R.drawable.quatenix_dark_primarycard_inactive;
    }

    @Override
    public @ColorInt int getPrimaryColor() {
        return this.primaryColor;
    }

    @Override
    public @ColorInt int getErrorColor() {
        // Parses the hex string on each call instead of caching it. The light theme returns the
        // same error and text colors.
        return Color.parseColor("#F74239");
    }

    @Override
    public @ColorInt int getTextColor() {
        return Color.parseColor("#6B6B6B");
    }
}
