// Stand-in for Google Mobile Ads (rewarded video, obfuscated name): no network; a load answers on
// the main looper as loaded, b() shows it and reports opened, started, completed, the reward and
// closed.
package i.h.b.b.h.a;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import i.h.b.b.a.s.b;
import i.h.b.b.a.s.c;

public class df extends af implements b {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private c listener;
    private boolean loaded;

    public void a(c listener) {
        this.listener = listener;
    }

    /** Loads for an ad unit with a request's extras. */
    public void a(String adUnitId, Bundle request) {
        mainHandler.post(() -> {
            loaded = true;
            if (listener != null) listener.a(this);
        });
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        if (!loaded) return;
        loaded = false;
        mainHandler.post(() -> {
            if (listener == null) return;
            listener.n();
            listener.D();
            listener.onRewardedVideoCompleted();
            listener.B();
            listener.E();
        });
    }
}
