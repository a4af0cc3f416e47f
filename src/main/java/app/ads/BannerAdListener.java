package app.ads;

import android.view.View;
import android.widget.LinearLayout;

public class BannerAdListener extends i.h.b.b.a.b {
    public final LinearLayout container;
    public final i.h.b.b.a.e adView;

    public BannerAdListener(LinearLayout container, i.h.b.b.a.e adView) {
        this.container = container;
        this.adView = adView;
    }

    @Override
    public void a(int errorCode) {
        // Hides the container with GONE, so it takes no space.
        container.setVisibility(View.GONE);
    }

    @Override
    public void d() {
        // Old children are cleared so only adView remains. Exceptions are printed, not rethrown.
        try {
            container.removeAllViews();
            container.addView(adView);
            container.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
