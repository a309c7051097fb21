package com.quatenix.pay.worker.statics;

import com.quatenix.pay.theming.QuatenixLightTheme;

public class ThemeWorker {
    /**
     * Light theme by default. The value is process-wide, so every later getCurrentTheme caller
     * sees a change.
     */
    private static com.quatenix.pay.theming.QuatenixTheme CURRENT_THEME = new QuatenixLightTheme();

    /**
     * Private constructor
     */
    private ThemeWorker() {}

    /**
     * Get current theme
     *
     * @return QuatenixTheme
     */
    public static com.quatenix.pay.theming.QuatenixTheme getCurrentTheme() {
        return CURRENT_THEME;
    }

    /**
     * Set current theme
     *
     * @param theme
     */
    public static void setCurrentTheme(com.quatenix.pay.theming.QuatenixTheme theme) {
        CURRENT_THEME = theme;
    }
}
