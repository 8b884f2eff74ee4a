/*
 * Shows a short toast from any thread, using the application context so no activity reference is
 * kept.
 */
package com.raldalin.jdbusiness.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts with the application context, always shown from the main thread.
 */
public class ToastUtils {
    /**
     * Created with the main looper, so it posts to the UI thread whatever thread loads the class.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void showShort(final CharSequence text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
        } else {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
