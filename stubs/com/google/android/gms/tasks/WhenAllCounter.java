// Stand-in for Google Play services tasks (the whenAll counter): completes its
// task once each of the counted tasks has finished.
package com.google.android.gms.tasks;

public class WhenAllCounter implements OnCompleteListener<Object> {
    private int remaining;
    private final CompletableTask<Void> whenAll;

    public WhenAllCounter(int count, CompletableTask<Void> whenAll) {
        remaining = count;
        this.whenAll = whenAll;
    }

    @Override
    public void onComplete(Task<Object> task) {
        remaining--;
        if (remaining == 0) whenAll.setResult(null);
    }
}
