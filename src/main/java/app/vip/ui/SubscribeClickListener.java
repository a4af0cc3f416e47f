/*
 * Starts the subscription purchase flow on tap after checking network and billing readiness, and
 * shows a short toast for each failed check.
 */
package app.vip.ui;

import android.view.View;
import android.widget.Toast;

import com.weldator.valentineframe.R;
import com.weldator.valentineframe.activity.vip.VipActivity;

import app.ads.InstallHelper;

public class SubscribeClickListener implements View.OnClickListener {

    public final VipActivity activity;

    public SubscribeClickListener(VipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Network is checked first, so with no connection the connectivity message shows even if
        // billing is also not ready.
        if (InstallHelper.Companion.isNetworkConnected(activity)) {
            if (activity.billingReady) {
                // While the date-range flag is set, the second subscription id is bought instead
                // of the regular one. Both use the "subs" type.
                if (VipActivity.inDateRange) {
                    activity.billingProcessor.a(activity, null, activity.getString(R.string.ID_SUBSCRIPTION_2), "subs", null);
                } else {
                    activity.billingProcessor.a(activity, null, activity.getString(R.string.ID_SUBSCRIPTION), "subs", null);
                }
            } else
                Toast.makeText(activity.getApplicationContext(), "Unable to initiate purchase", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.check_connect_internet), Toast.LENGTH_SHORT).show();
        }
    }
}
