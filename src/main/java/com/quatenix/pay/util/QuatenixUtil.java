package com.quatenix.pay.util;

import android.content.Context;
import android.util.TypedValue;

public class QuatenixUtil {

    /**
     * Converts dp to whole pixels for the display density, for example 10 dp at density 2.0 gives
     * 20 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
