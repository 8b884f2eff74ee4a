/*
 * Tracks the application and its live activities for helpers that have no Context. init stores the
 * application and registers lifecycle callbacks. Created and resumed activities are moved to the
 * end of a list, and destroyed ones are removed. getTopActivity reads the last entry, so init must
 * run before any helper that calls getApp or getTopActivity.
 */
package com.raldalin.jdbusiness.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * Holds the application and the open activities for the helpers that take no Context.
 */
public class Utils {
    private static Application sApp;
    // Open activities, the last one on top.
    private static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();

    public static void init(Application app) {
        sApp = app;
        // Clearing the list lets a second init start from a fresh list instead of keeping
        // activities from before.
        ACTIVITIES.clear();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                setTop(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Resuming moves an activity back on top, e.g. when the user returns to it from
                // another screen.
                setTop(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removal on destroy keeps dead activities from being returned as the top one.
                ACTIVITIES.remove(activity);
            }
        });
    }

    public static Application getApp() {
        return sApp;
    }

    private static void setTop(Activity activity) {
        // Removing first means each activity appears only once, so the list never grows with
        // repeated resumes.
        ACTIVITIES.remove(activity);
        ACTIVITIES.addLast(activity);
    }

    /**
     * The activity last created or resumed that is still alive, or null.
     */
    static Activity getTopActivity() {
        // Package-private, so only the helpers in this package can reach live activities.
        return ACTIVITIES.isEmpty() ? null : ACTIVITIES.getLast();
    }
}
