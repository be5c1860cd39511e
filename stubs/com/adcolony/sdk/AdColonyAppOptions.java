// Stand-in for the AdColony ad SDK's options.
package com.adcolony.sdk;

public class AdColonyAppOptions {

    /**
     * Drops the value, which AdColony's options store.
     */
    public AdColonyAppOptions setGDPRConsentString(String consentString) {
        return this;
    }

    public AdColonyAppOptions setGDPRRequired(boolean required) {
        return this;
    }
}
