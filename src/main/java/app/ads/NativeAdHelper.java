package app.ads;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeBannerAd;
import com.weldator.valentineframe.R;

import java.util.Random;

/**
 * Permission checks and the native and banner ad loaders. A native slot picks AdMob or Facebook
 * by the stored percent (as the interstitials do); when the first pick fails, the other network
 * is tried once (fallback true), and when that fails too the slot stays hidden.
 */
public class NativeAdHelper {

    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * The AdMob extras that ask for non-personalized ads.
     */
    public static Bundle nonPersonalizedExtras() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    /**
     * Fills an AdMob native ad view. The body shows only in a large slot.
     */
    public static void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView, boolean large) {
        TextView title = adView.findViewById(R.id.native_ad_title);
        TextView body = adView.findViewById(R.id.native_ad_body);
        TextView callToAction = adView.findViewById(R.id.native_ad_call_to_action);
        title.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        body.setVisibility(large ? View.VISIBLE : View.GONE);
        callToAction.setText(nativeAd.getCallToAction());
        nativeAd.getVideoController().setVideoLifecycleCallbacks(new EmptyAdCallback());
        adView.setNativeAd(nativeAd);
    }

    /**
     * Native slot: AdMob first when nextInt(100) is within the stored percent, Facebook otherwise.
     */
    public static void loadNative(LinearLayout container, Activity activity, boolean large) {
        if (new Random().nextInt(100) <= AppSettings.Companion.getAdPercent(activity)) {
            loadAdmobNative(container, activity, large, false);
        } else if (large) {
            loadFacebookNative(container, activity, large, false);
        } else {
            loadFacebookBanner(container, activity, large, false);
        }
    }

    /**
     * Facebook large native ad; on failure, unless this is the fallback, AdMob (loadAdmobNative).
     */
    public static void loadFacebookNative(LinearLayout container, Activity activity, boolean large, boolean fallback) {
        if (hideAds(container, activity)) return;
        NativeAd nativeAd = new NativeAd(activity, activity.getString(R.string.NATIVE_FB_AD));
        nativeAd.setAdListener(new FbLargeNativeAdListener(container, fallback, activity, large, nativeAd));
        nativeAd.loadAd();
    }

    /**
     * Facebook native banner; on failure, unless this is the fallback, AdMob (loadAdmobNative).
     */
    public static void loadFacebookBanner(LinearLayout container, Activity activity, boolean large, boolean fallback) {
        if (hideAds(container, activity)) return;
        NativeBannerAd nativeBannerAd = new NativeBannerAd(activity, activity.getString(R.string.BANNER_FB_AD));
        nativeBannerAd.setAdListener(new FbBannerAdListener(container, fallback, activity, large, nativeBannerAd));
        nativeBannerAd.loadAd();
    }

    /**
     * AdMob native ad in the install layout; on failure, unless this is the fallback, Facebook
     * (loadFacebookNative when large, loadFacebookBanner otherwise).
     */
    public static void loadAdmobNative(LinearLayout container, Activity activity, boolean large, boolean fallback) {
        if (hideAds(container, activity)) return;
        new AdLoader.Builder(activity, activity.getString(R.string.NATIVE_G))
                .forUnifiedNativeAd(new GgInstallListener(activity, large, container))
                .withAdListener(new GgNativeAdListener(container, fallback, large, activity))
                .build()
                .loadAd(request(activity));
    }

    /**
     * AdMob native ad for the main screen's pages.
     */
    public static void loadMainNative(LinearLayout container, Activity activity, boolean large) {
        if (hideAds(container, activity)) return;
        new AdLoader.Builder(activity, activity.getString(R.string.NATIVE_G))
                .forUnifiedNativeAd(new MainGgInstallListener(activity, large, container))
                .withAdListener(new MainGgAdListener(activity))
                .build()
                .loadAd(request(activity));
    }

    /**
     * AdMob native ad for the VIP screen's ad page.
     */
    public static void loadVipNative(LinearLayout container, Activity activity, boolean large) {
        if (hideAds(container, activity)) return;
        new AdLoader.Builder(activity, activity.getString(R.string.NATIVE_G))
                .forUnifiedNativeAd(new VipGgInstallListener(activity, large, container))
                .withAdListener(new VipGgAdListener(activity, container))
                .build()
                .loadAd(request(activity));
    }

    /**
     * AdMob banner.
     */
    public static void loadBanner(LinearLayout container, Activity activity) {
        if (hideAds(container, activity)) return;
        AdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(R.string.BANNER_G));
        adView.setAdListener(new BannerAdListener(container, adView));
        adView.loadAd(request(activity));
    }

    /**
     * A VIP user, or one who removed ads, gets no ads: the slot is hidden.
     */
    private static boolean hideAds(LinearLayout container, Activity activity) {
        if (AppSettings.Companion.isVip(activity) || AppSettings.Companion.isAdsRemoved(activity)) {
            container.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Non-personalized unless the user consented to personalized ads or is outside the EEA.
     */
    private static AdRequest request(Context context) {
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        if (consentInformation.getConsentStatus() != ConsentStatus.PERSONALIZED && consentInformation.isRequestLocationInEeaOrUnknown()) {
            return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, nonPersonalizedExtras()).build();
        }
        return new AdRequest.Builder().build();
    }
}
