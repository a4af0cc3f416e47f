// Stand-in for Google Mobile Ads (AdLoader for unified native ads): no network; a load answers on
// the main looper with a native ad that carries plain words.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import i.h.b.b.a.b;
import i.h.b.b.a.m.i_2;

public class AdLoader {
    private final i_2.b nativeAdListener;

    AdLoader(i_2.b nativeAdListener) {
        this.nativeAdListener = nativeAdListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() ->
                nativeAdListener.a(new i_2("Advertiser", "Sponsored", "Learn more")));
    }

    public static class Builder {
        private i_2.b nativeAdListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(i_2.b listener) {
            nativeAdListener = listener;
            return this;
        }

        /** The listener hears of failures, and a stand-in load does not fail. */
        public Builder withAdListener(b listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(nativeAdListener);
        }
    }
}
