// Stand-in for the Google consent SDK (ConsentFormListener): a() loaded, a(status, adFree) closed,
// a(String) error.
package com.google.ads.consent;

public abstract class ConsentFormListener {
    public void a() {
    }

    public void a(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    public void a(String errorDescription) {
    }
}
