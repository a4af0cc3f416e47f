package com.weldator.valentineframe.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.weldator.valentineframe.R;

import h.b.k.l_2;
import h.v.y;

import app.common.core.ads.AdManager;
import app.common.core.ads.StatusBarHelper;

public class PolicyActivity extends l_2 {

    @Override
    public void onBackPressed() {
        // Back does not call super, so this method only runs f_3.a() and shows the "Policy_exit"
        // ad.
        f_3.a();
        AdManager.Companion.getInstance().showAd(this, "Policy_exit");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);

        StatusBarHelper.Companion.setStatusBarColor(this, R.color.colorPrimaryDark);

        LinearLayout lnNativeAds = findViewById(R.id.lnNative);
        y.a(lnNativeAds, this, true);

        // A missing view or a failed load is only logged.
        try {
            WebView webView;
            webView = findViewById(R.id.webView);
            webView.loadUrl("file:///android_asset/index.html");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
