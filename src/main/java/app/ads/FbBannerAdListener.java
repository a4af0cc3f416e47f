/*
 * Handles a native banner ad. When the ad loads, it inflates a layout and fills the title, social
 * context and call-to-action views from the ad, adds an options view and registers the views for
 * clicks. It then makes the filled layout the only child of container. The ad is read from the
 * nativeBannerAd field, not from the callback argument, so the listener must be built with the
 * same ad it listens to. Both outcomes log an event through InstallHelper, and a failure may pass
 * the container on to the AdMob native loader.
 */
package app.ads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldator.valentineframe.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders a native banner ad into container. On error it hides the container and, unless fallback
 * is set, passes the same arguments to NativeAdHelper.loadAdmobNative.
 */
public class FbBannerAdListener implements NativeAdListener {
    public final LinearLayout container;
    public final boolean fallback;
    public final Activity activity;
    public final boolean retry;
    public final NativeBannerAd nativeBannerAd;

    public FbBannerAdListener(LinearLayout container, boolean fallback, Activity activity, boolean retry, NativeBannerAd nativeBannerAd) {
        this.container = container;
        this.fallback = fallback;
        this.activity = activity;
        this.retry = retry;
        this.nativeBannerAd = nativeBannerAd;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError error) {
        container.setVisibility(View.GONE);
        // Only a listener built with fallback false hands off. It passes true as the last
        // argument, the same value that stops GgNativeAdListener.onAdFailedToLoad from handing
        // back to a Facebook loader.
        if (!fallback) NativeAdHelper.loadAdmobNative(container, activity, retry, true);
        InstallHelper.Companion.logEvent(activity, "load_banner_fb_fail");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        try {
            // Inflated with attachToRoot false, so layout params come from container but the view
            // is added only below, after it is filled.
            LinearLayout adView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.native_fb_banner, container, false);

            MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

            nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
            nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
            nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
            // INVISIBLE rather than GONE keeps the button's space when the ad has no call to
            // action.
            nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

            LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(activity, nativeBannerAd, null);
            // The options slot is cleared before inserting at index 0, so the new options view is
            // its only child.
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);

            // Only the title and the button are clickable; the icon view is passed separately to
            // registration.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            nativeBannerAd.registerViewForInteraction(
                    adView,
                    nativeAdIcon,
                    clickableViews);

            // The container is changed last, so if an earlier step throws, it keeps its old
            // content and the catch only prints the trace.
            container.removeAllViews();
            container.addView(adView);
            container.setVisibility(View.VISIBLE);
            InstallHelper.Companion.logEvent(activity, "load_banner_fb_success");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
