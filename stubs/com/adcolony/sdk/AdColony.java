// Stand-in for the AdColony ad SDK: after configure, an interstitial request is filled at once.
package com.adcolony.sdk;

import android.app.Activity;

public class AdColony {

    private static boolean configured;

    /**
     * Ignores all arguments and always succeeds; AdColony starts its SDK here.
     */
    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        configured = true;
        return true;
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        if (configured) {
            // The callback fires synchronously, whereas AdColony fills requests later.
            listener.onRequestFilled(new AdColonyInterstitial());
        } else {
            listener.onRequestNotFilled(new AdColonyZone());
        }
        return configured;
    }
}
