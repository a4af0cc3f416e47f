package app.vip.ui;

import android.os.CountDownTimer;

public class SaleCountdownTimer extends CountDownTimer {

    public final VipSaleFragment owner;

    /**
     * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
     *                          until the countdown is done and {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public SaleCountdownTimer(VipSaleFragment owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    /**
     * Each tick forwards the remaining millis to the fragment for formatting.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        VipSaleFragment.tickCountdown(owner, millisUntilFinished);
    }

    /**
     * Left empty, so the countdown text keeps the last tick's value; CountDownTimer calls onFinish
     * instead of a final zero tick.
     */
    @Override
    public void onFinish() {

    }
}
