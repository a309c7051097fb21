package com.quatenix.pay.logger;

import android.util.Log;

/**
 * Trace logging of the library. Nothing is logged until debug is enabled, process-wide.
 */
public class QuatenixLogger {

    private static final String TAG = "QuatenixPay";

    private static Boolean DEBUG_ENABLED = Boolean.FALSE;

    private QuatenixLogger() {}

    public static void setDebugEnabled(Boolean enabled) {
        DEBUG_ENABLED = Boolean.TRUE.equals(enabled);
    }

    public static void trace(String message) {
        if (DEBUG_ENABLED) {
            Log.d(TAG, message);
        }
    }
}
