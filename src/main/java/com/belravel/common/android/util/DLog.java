/*
 * Thin wrappers over android.util.Log that print a null message as "null"; v may take its own tag,
 * while the other calls use "YC".
 */
package com.belravel.common.android.util;

import android.util.Log;

/** Debug log helper. */
public class DLog {

    private static final String TAG = "YC";

    public static void v(String message) {
        Log.v(TAG, String.valueOf(message));
    }

    public static void v(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void e(String message, Throwable t) {
        Log.e(TAG, String.valueOf(message), t);
    }
}
