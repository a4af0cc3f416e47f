// Stand-in for Google Mobile Ads (UnifiedNativeAdView): a FrameLayout, inflatable from XML, that
// holds the native ad its child views show.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import i.h.b.b.a.m.i_2;

public class UnifiedNativeAdView extends FrameLayout {
    private i_2 nativeAd;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(i_2 ad) {
        nativeAd = ad;
    }
}
