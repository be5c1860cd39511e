// Stand-in for the consent SDK's consent information. The device is outside the EEA unless a
// test's own call to setRequestLocationInEeaOrUnknown says otherwise; the status is kept per install.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {

    private final SharedPreferences store;

    private ConsentInformation(Context context) {
        store = context.getApplicationContext().getSharedPreferences("consent_stand_in", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return store.getBoolean("in_eea_or_unknown", false);
    }

    /** For tests only: places the device in the EEA (or an unknown place) or outside it. */
    public void setRequestLocationInEeaOrUnknown(boolean inEeaOrUnknown) {
        store.edit().putBoolean("in_eea_or_unknown", inEeaOrUnknown).apply();
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        // Ignores the publisher IDs and answers at once with the stored status, never failing; the
        // SDK asks its server, which may fail.
        listener.onConsentInfoUpdated(getConsentStatus());
    }

    public void setConsentStatus(ConsentStatus status) {
        store.edit().putString("status", status.name()).apply();
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(store.getString("status", ConsentStatus.UNKNOWN.name()));
    }
}
