/*
 * Each instance wraps the same private "app_settings" file. Android caches preferences per file
 * name, so a value saved through one instance can be read at once through any other.
 */
package com.brilavex.application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value store of the app's own settings (user, tokens, language). It is kept apart from the
 * "pref_name" preferences that Variables.sharedPreferences points at.
 */
public class SharedPrefUtil {

    private static final String PREF_FILE = "app_settings";

    private final SharedPreferences preferences;

    public SharedPrefUtil(Context context) {
        preferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    /**
     * The stored value, or "" when nothing is stored under the key.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void saveString(String key, String value) {
        // apply() updates the in-memory values right away and writes to disk in the background, so
        // a following getString already sees the new value.
        preferences.edit().putString(key, value).apply();
    }
}
