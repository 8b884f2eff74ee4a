/*
 * Sends info and error messages to Logcat under one shared tag, so the app's output can be
 * filtered together.
 */
package com.raldalin.jdbusiness.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "jdbusiness";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
