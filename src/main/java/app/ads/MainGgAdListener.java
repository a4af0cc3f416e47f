package app.ads;

import android.app.Activity;

public class MainGgAdListener extends i.h.b.b.a.b {
    public final Activity activity;

    public MainGgAdListener(Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Only logs the event; the view is left untouched.
     */
    @Override
    public void a(int errorCode) {
        InstallHelper.Companion.logEvent(activity.getApplicationContext(), "main_load_native_gg_fail");
    }
}
