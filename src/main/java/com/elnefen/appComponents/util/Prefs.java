/*
 * Wraps one private SharedPreferences file, so every instance reads the same store whatever
 * Context built it. Writes use apply(): a following getString sees the new value at once, while
 * the disk write happens later.
 */
package com.elnefen.appComponents.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small string store for app settings such as the chosen storage root, kept in the app's private
 * shared preferences.
 */
public class Prefs {
    private static final String PREFS_NAME = "Prefs";

    private final SharedPreferences preferences;

    public Prefs(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
