// Stand-in for the AdColony ad SDK's interstitial: showing it only logs that an ad was shown.
package com.adcolony.sdk;

import android.util.Log;

public class AdColonyInterstitial {

    /**
     * Only logs, where AdColony displays an ad.
     */
    public boolean show() {
        Log.i("AdColony", "interstitial ad shown");
        return true;
    }
}
