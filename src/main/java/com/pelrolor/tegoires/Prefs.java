/*
 * Thin static wrappers over the default SharedPreferences, each call fetching it afresh; writes
 * use apply, so they show in memory at once and reach disk in the background. Every key is a
 * string chosen by the caller, so readers and writers must spell it the same.
 */
package com.pelrolor.tegoires;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's settings, kept in its default shared preferences.
 */
public class Prefs {

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return preferences(context).getInt(key, defaultValue);
    }

    public static void setInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean2(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns a copy that the caller may change and store again; an empty set when nothing is
     * stored and the default is null.
     */
    public static Set<String> getStringSet2(Context context, String key, Set<String> defaultValue) {
        Set<String> stored = preferences(context).getStringSet(key, defaultValue);
        // The copy matters: the set getStringSet returns must not be changed in place, and putting
        // the same instance back may not be stored as a change.
        return stored == null ? new HashSet<String>() : new HashSet<>(stored);
    }

    public static void setStringSet(Context context, String key, Set<String> value) {
        // Callers should pass a set of their own, such as the copy getStringSet2 returns, and not
        // keep changing it after the call.
        preferences(context).edit().putStringSet(key, value).apply();
    }
}
