/*
 * Ad listener that shows a loaded banner inside a LinearLayout and hides that layout when loading
 * fails; the layout is emptied before the banner is added, so it ends with one child.
 */
package app.ads;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

public class BannerAdListener extends AdListener {
    public final LinearLayout container;
    public final AdView adView;

    public BannerAdListener(LinearLayout container, AdView adView) {
        this.container = container;
        this.adView = adView;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        container.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        try {
            container.removeAllViews();
            container.addView(adView);
            container.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
