// Stand-in for Google Mobile Ads (InterstitialAd, obfuscated name): no network; a load answers on
// the main looper as loaded, showing reports opened then closed.
package i.h.b.b.a;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class h_2 {
    /** Loads, answers whether an ad is ready, and shows it. */
    public final Loader a = new Loader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private b listener;

    public h_2(Context context) {
    }

    /** The ad unit id. */
    public void a(String adUnitId) {
    }

    public void a(b listener) {
        this.listener = listener;
    }

    public class Loader {
        private boolean loaded;

        /** Loads with a request's extras. */
        public void a(Bundle request) {
            mainHandler.post(() -> {
                loaded = true;
                if (listener != null) listener.d();
            });
        }

        public boolean b() {
            return loaded;
        }

        public void c() {
            if (!loaded) return;
            loaded = false;
            mainHandler.post(() -> {
                if (listener == null) return;
                listener.e();
                listener.a();
            });
        }
    }
}
