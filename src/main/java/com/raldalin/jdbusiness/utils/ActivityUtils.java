/*
 * Starts an activity from the top activity when one is open, and otherwise from the application
 * context as a new task, so callers never need their own Context.
 */
package com.raldalin.jdbusiness.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts activities without a Context: from the top activity, else from the application as a new
 * task.
 */
public class ActivityUtils {

    /**
     * Builds the Intent on whatever Context exists and hands it to the Intent overload, which
     * picks the starter.
     */
    public static void startActivity(Class<? extends Activity> cls) {
        Context context = Utils.getTopActivity();
        if (context == null) {
            context = Utils.getApp();
        }
        startActivity(new Intent(context, cls));
    }

    public static void startActivity(Intent intent) {
        Activity top = Utils.getTopActivity();
        if (top != null) {
            top.startActivity(intent);
        } else {
            // A non-activity context cannot start an activity without NEW_TASK, so this branch
            // adds it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Utils.getApp().startActivity(intent);
        }
    }
}
