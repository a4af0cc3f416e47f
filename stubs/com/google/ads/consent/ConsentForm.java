// Stand-in for the Google consent SDK (ConsentForm): no web page; a() loads and reports loaded on
// the main looper, b() shows and reports closed with the status ConsentInformation keeps.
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

    public void a() {
        mainHandler.post(listener::a);
    }

    public void b() {
        mainHandler.post(() -> listener.a(ConsentInformation.getInstance(context).a(), false));
    }

    public static class Builder {
        private final Context context;
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyPolicy) {
            this.context = context;
        }

        public Builder a(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        /** Offers personalized ads. */
        public Builder d() {
            return this;
        }

        /** Offers non-personalized ads. */
        public Builder c() {
            return this;
        }

        /** Offers the ad-free version. */
        public Builder b() {
            return this;
        }

        public ConsentForm a() {
            return new ConsentForm(context, listener);
        }
    }
}
