/*
 * The Application subclass runs before any screen: it keeps the application context statically for
 * DeckManager and RingtonePlayer, makes sure a random UUID user id exists in preferences, and
 * copies that id into AppState.userId.
 */
package com.pelrolor.tegoires;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

/**
 * The application: keeps its context for code that has none, and gives this install its user id.
 */
public class Tegoires extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        // The id is made on the first start and kept for every start after it.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (!preferences.contains("user_id")) {
            preferences.edit().putString("user_id", UUID.randomUUID().toString()).apply();
        }
        // Read back rather than taken from the new UUID, so first and later starts take one path;
        // apply has already updated the in-memory value.
        AppState.userId = preferences.getString("user_id", null);
    }

    public static Context getAppContext() {
        return appContext;
    }
}
