/*
 * AdMob listener whose only action on a failed load is logging a main-screen failure event with
 * the application context; nothing is hidden or retried.
 */
package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;

public class MainGgAdListener extends AdListener {
    public final Activity activity;

    public MainGgAdListener(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        InstallHelper.Companion.logEvent(activity.getApplicationContext(), "main_load_native_gg_fail");
    }
}
