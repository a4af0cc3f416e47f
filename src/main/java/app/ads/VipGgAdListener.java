/*
 * AdMob failure listener for the VIP slot. It logs a failure event with the application context
 * and then hides the container, without trying any other ad source.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

public class VipGgAdListener extends AdListener {
    public final Activity activity;
    public final LinearLayout container;

    public VipGgAdListener(Activity activity, LinearLayout container) {
        super();
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        InstallHelper.Companion.logEvent(activity.getApplicationContext(), "vip_load_native_gg_fail");
        container.setVisibility(View.GONE);
    }
}
