/*
 * Groups the browser details sent for 3-D Secure: device type, Java support, language, colour
 * depth, screen size and time-zone offset. Every value is kept as a String, numeric ones included,
 * so whoever fills it decides the formatting. QuatenixClientRequest holds one instance of it.
 */
package com.quatenix.pay.model.payment;

import com.quatenix.pay.util.json.JSONSerializable;

/**
 * Browser data the engine uses for 3-D Secure.
 */
public class QuatenixBrowserParameters implements JSONSerializable {

    private String deviceType;

    /**
     * Text rather than Boolean, so the caller chooses how the flag is spelled.
     */
    private String javaEnabled;

    private String language;

    private String colorDepth;

    private String screenWidth;

    private String screenHeight;

    /**
     * Stored as text, so its sign and unit come from whoever fills it.
     */
    private String timeZoneOffset;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getJavaEnabled() {
        return javaEnabled;
    }

    public void setJavaEnabled(String javaEnabled) {
        this.javaEnabled = javaEnabled;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getColorDepth() {
        return colorDepth;
    }

    public void setColorDepth(String colorDepth) {
        this.colorDepth = colorDepth;
    }

    public String getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public String getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(String screenHeight) {
        this.screenHeight = screenHeight;
    }

    public String getTimeZoneOffset() {
        return timeZoneOffset;
    }

    public void setTimeZoneOffset(String timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }
}
