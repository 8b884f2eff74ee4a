/*
 * Gives the current screen height in pixels, read from the application's display metrics.
 */
package com.raldalin.jdbusiness.utils;

public class ScreenUtils {

    /**
     * Screen height in pixels.
     */
    public static int getScreenHeight() {
        return Utils.getApp().getResources().getDisplayMetrics().heightPixels;
    }
}
