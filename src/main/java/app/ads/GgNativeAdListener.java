/*
 * AdMob listener for the native slot that overrides only the failure callback. On failure it hides
 * the container, hands the container to one of the Facebook loaders when fallback is false, and
 * logs a failure event.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

public class GgNativeAdListener extends AdListener {
    public final LinearLayout container;
    public final boolean fallback;
    public final boolean retry;
    public final Activity activity;

    public GgNativeAdListener(LinearLayout container, boolean fallback, boolean retry, Activity activity) {
        super();
        this.container = container;
        this.fallback = fallback;
        this.retry = retry;
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        container.setVisibility(View.GONE);
        if (!fallback) {
            // When fallback is false, retry selects between loadFacebookNative and
            // loadFacebookBanner. Both receive the same container, activity, retry flag and true.
            if (retry) {
                NativeAdHelper.loadFacebookNative(container, activity, retry, true);
            } else {
                NativeAdHelper.loadFacebookBanner(container, activity, retry, true);
            }
        }
        // The failure event is logged whether or not a Facebook load was started.
        InstallHelper.Companion.logEvent(activity.getApplicationContext(), "load_native_gg_fail");
    }
}
