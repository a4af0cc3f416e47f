package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public class VipGgAdListener extends i.h.b.b.a.b {
    public final Activity activity;
    public final LinearLayout container;

    public VipGgAdListener(Activity activity, LinearLayout container) {
        super();
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void a(int errorCode) {
        // Logs the event and hides the container; nothing else is started here.
        InstallHelper.Companion.logEvent(activity.getApplicationContext(), "vip_load_native_gg_fail");
        container.setVisibility(View.GONE);
    }
}
