// Stand-in for the consent SDK's form. It reports loaded and opened; no one answers it unless a
// test's own call to close gives the choice.
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

public class ConsentForm {

    private static ConsentForm shownForm;

    private final ConsentFormListener listener;

    private ConsentForm(ConsentFormListener listener) {
        this.listener = listener;
    }

    public void load() {
        // Reports loaded inside this call; the SDK reports it after its form page loads.
        listener.onConsentFormLoaded();
    }

    public void show() {
        shownForm = this;
        listener.onConsentFormOpened();
    }

    /** For tests only: the form last shown and not yet closed, or null. */
    public static ConsentForm getShownForm() {
        return shownForm;
    }

    /** For tests only: closes the form with the user's choice. */
    public void close(ConsentStatus status, boolean userPrefersAdFree) {
        shownForm = null;
        listener.onConsentFormClosed(status, userPrefersAdFree);
    }

    public static class Builder {
        private ConsentFormListener listener;

        /**
         * Ignores both arguments, which the SDK needs to build its form.
         */
        public Builder(Context context, URL privacyUrl) {
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public Builder withAdFreeOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(listener);
        }
    }
}
