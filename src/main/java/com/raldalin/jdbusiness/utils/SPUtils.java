/*
 * Reads and writes string and boolean values in one private preferences file through a lazily
 * created singleton. Every call fetches the preferences from the current application, so the
 * singleton itself holds no data.
 */
package com.raldalin.jdbusiness.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences. Keys in use: key_token, is_login.
 */
public class SPUtils {
    private static SPUtils instance;

    // Asked of the current app each time (Android caches it), so a new app never sees an old one's.
    private SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so threads that race on first use still share one instance.
     */
    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils();
        }
        return instance;
    }

    /**
     * "" when the key is absent, never null: the value goes straight into request headers.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp().getString(key, defaultValue);
    }

    public void put(String key, String value) {
        // apply writes to disk asynchronously, but later reads through sp() see the new value at
        // once.
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void clear() {
        // Removes every key, including key_token and is_login.
        sp().edit().clear().apply();
    }
}
