/*
 * String.valueOf turns a null message into the text "null", so Log.d never gets null.
 */
package util.log;

import android.util.Log;

/**
 * Writes the app's messages to the Android log.
 */
public class Logger {

    public static void log(String message) {
        Log.d("Tegoires", String.valueOf(message));
    }
}
