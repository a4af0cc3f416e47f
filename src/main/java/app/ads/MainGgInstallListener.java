/*
 * Receives a loaded unified native ad for the main screen and inflates the main layout, which
 * NativeAdHelper.populateNativeAdView fills using the retry flag. The filled view becomes the
 * container's only child, and the container is then made visible.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.weldator.valentineframe.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class MainGgInstallListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final Activity activity;
    public final boolean retry;
    public final LinearLayout container;

    public MainGgInstallListener(Activity activity, boolean retry, LinearLayout container) {
        this.activity = activity;
        this.retry = retry;
        this.container = container;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        try {
            // The success event is logged before inflation, so it is recorded even if inflating or
            // filling the view throws afterwards.
            InstallHelper.Companion.logEvent(activity.getApplicationContext(), "main_load_native_gg_success");
            // A null parent means the view gets default layout params when container adds it.
            UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.native_gg_main, null);
            NativeAdHelper.populateNativeAdView(unifiedNativeAd, adView, retry);

            container.removeAllViews();
            container.addView(adView);
            container.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
