/*
 * Static fields shared by every screen for the life of the process; none of them is saved, so all
 * reset when the process restarts, except userId, which Tegoires.onCreate reloads from
 * preferences.
 */
package com.pelrolor.tegoires;

import java.util.ArrayList;

/**
 * What the app keeps while it runs.
 */
public class AppState {
    /** Counts finished games from 1 to 3; the report shows an ad when it reaches 3. */
    public static int gamesSinceAd = 1;
    public static boolean isAdmin = false;
    public static String userId;
    /** Keys of the cards played since the app started. */
    public static ArrayList<String> drawnCards = new ArrayList<>();
    /** Keys of the cards skipped since the last report. */
    public static ArrayList<String> skippedCards = new ArrayList<>();
}
