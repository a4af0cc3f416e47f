// Stand-in for the Google consent SDK (ConsentInformation): the status is kept in the app's shared
// preferences and starts UNKNOWN; the device is in the EEA when its default locale's country is;
// an update asks no server and answers on the main looper with the kept status.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ConsentInformation {
    private static final List<String> EEA_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK",
            "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK",
            "SI", "ES", "SE", "IS", "LI", "NO");
    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        preferences = context.getSharedPreferences("mobileads_consent", Context.MODE_PRIVATE);
    }

    /**
     * A new object per call, unlike the SDK's single instance; the status is still shared through
     * the preferences.
     */
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(preferences.getString("consent_status", ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus status) {
        preferences.edit().putString("consent_status", status.name()).apply();
    }

    /** Whether the request comes from the EEA, by the device's default locale. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return EEA_COUNTRIES.contains(Locale.getDefault().getCountry());
    }

    /**
     * publisherIds are ignored and onFailedToUpdateConsentInfo never comes.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(getConsentStatus()));
    }
}
