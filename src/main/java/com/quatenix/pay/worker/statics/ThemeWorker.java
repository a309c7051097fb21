package com.quatenix.pay.worker.statics;

import com.quatenix.pay.theming.QuatenixLightTheme;
import com.quatenix.pay.theming.QuatenixTheme;

public class ThemeWorker {
    /**
     * Light theme by default. The value is process-wide, so every later getCurrentTheme caller
     * sees a change.
     */
    private static QuatenixTheme CURRENT_THEME = new QuatenixLightTheme();

    /**
     * Private constructor
     */
    private ThemeWorker() {}

    /**
     * Get current theme
     *
     * @return QuatenixTheme
     */
    public static QuatenixTheme getCurrentTheme() {
        return CURRENT_THEME;
    }

    /**
     * Set current theme
     *
     * @param theme
     */
    public static void setCurrentTheme(QuatenixTheme theme) {
        CURRENT_THEME = theme;
    }
}
