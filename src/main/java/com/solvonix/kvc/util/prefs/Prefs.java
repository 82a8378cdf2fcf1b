/*
 * Wraps one private SharedPreferences file, named after the package, behind static getters and
 * setters so any class can read or write settings without a Context.
 */
package com.solvonix.kvc.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's SharedPreferences; init is called once by the Application.
 */
public class Prefs {

    /**
     * Null until init runs; every other method dereferences it, so calling one first throws
     * NullPointerException.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        // The application context is used so a short-lived Activity passed in is not tied to the
        // static field.
        preferences = context.getApplicationContext()
                .getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply() writes to disk in the background, but the next get sees the new value at once.
        preferences.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
