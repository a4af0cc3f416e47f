/*
 * Routes a tap on any view it is attached to into the VipActivity's back handling, so the view
 * acts like the system back key.
 */
package app.vip.ui;

import android.view.View;

import com.weldator.valentineframe.activity.vip.VipActivity;

public class BackClickListener implements View.OnClickListener {

    public final VipActivity activity;

    public BackClickListener(VipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
