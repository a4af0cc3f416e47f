// Stand-in for Google Mobile Ads (banner AdView, obfuscated name): no network; a load answers on
// the main looper as loaded.
package i.h.b.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;

public class e extends FrameLayout {
    private b listener;

    public e(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(b listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.d();
        });
    }
}
