/*
 * Contract for a visual theme: a name, drawable resource ids for card, logo, button and pin
 * images, and color ints for primary, error and text use. Code holding a QuatenixTheme can draw
 * with either the dark or the light implementation without knowing which one it has.
 */
package com.quatenix.pay.theming;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

public interface QuatenixTheme
{
    String getName();
    public @DrawableRes int getCardBackdropImage();
    public @DrawableRes int getLogoVISAImage();
    public @DrawableRes int getLogoMSCDImage();
    public @DrawableRes int getLogoDINCImage();
    public @DrawableRes int getLogoAMEXImage();
    public @DrawableRes int getButtonDeleteImage();
    public @DrawableRes int getCardAddActiveImage();
    public @DrawableRes int getCardAddInactiveImage();
    public @DrawableRes int getCardItemActiveImage();
    public @DrawableRes int getCardItemInactiveImage();
    public @DrawableRes int getPinActiveImage();
    public @DrawableRes int getPinInactiveImage();
    public @DrawableRes int getPrimaryCardActiveImage();
    public @DrawableRes int getPrimaryCardInactiveImage();
    public @ColorInt int getPrimaryColor();
    public @ColorInt int getErrorColor();
    public @ColorInt int getTextColor();
}
