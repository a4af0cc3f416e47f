/*
 * Waits out its countdown without acting on ticks, then marks the given VipActivity as already VIP
 * and makes its close button visible.
 */
package app.vip.ui;

import android.os.CountDownTimer;
import android.view.View;

import com.weldator.valentineframe.activity.vip.VipActivity;

public class ActivityUnlockTimer extends CountDownTimer {

    public final VipActivity activity;

    /**
     * Nothing runs until start() is called on the CountDownTimer base.
     */
    public ActivityUnlockTimer(VipActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        activity.alreadyVip = true;
        activity.closeButton.setVisibility(View.VISIBLE);
    }
}
