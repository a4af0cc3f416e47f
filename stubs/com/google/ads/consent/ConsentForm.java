// Stand-in for the Google consent SDK (ConsentForm): no web page; load() reports loaded on the
// main looper, show() reports closed with the status ConsentInformation keeps.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {
    private final Context context;
    private final ConsentFormListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    ConsentForm(Context context, ConsentFormListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void load() {
        mainHandler.post(listener::onConsentFormLoaded);
    }

    public void show() {
        mainHandler.post(() -> listener.onConsentFormClosed(ConsentInformation.getInstance(context).getConsentStatus(), false));
    }

    public static class Builder {
        private final Context context;
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyPolicy) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * These option calls change nothing, and show() always reports userPrefersAdFree false,
         * though the real form offers these choices.
         */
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
            return new ConsentForm(context, listener);
        }
    }
}
