/*
 * Shows the privacy policy from a bundled HTML asset in a WebView. A native ad is loaded into the
 * lnNative container, and an interstitial is requested when the user leaves with back.
 */
package com.weldator.valentineframe.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.weldator.valentineframe.R;

import app.ads.NativeAdHelper;

import app.ads.InterstitialManager;
import app.frame.core.util.StatusBarUtils;

public class PolicyActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        // Back does not call super, so this method only runs the back dispatcher and shows the
        // "Policy_exit" ad.
        getOnBackPressedDispatcher().onBackPressed();
        // The ad is requested after the dispatcher call, using the "Policy_exit" key.
        InterstitialManager.Companion.getInstance().showAd(this, "Policy_exit");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);

        StatusBarUtils.Companion.setStatusBarColor(this, R.color.colorPrimaryDark);


        LinearLayout lnNativeAds = findViewById(R.id.lnNative);
        // The native ad is loaded before the WebView, so a WebView failure below does not stop the
        // ad.
        NativeAdHelper.loadNative(lnNativeAds, this, true);

        try {
            WebView webView;
            webView = findViewById(R.id.webView);
            // Loads index.html from the app's assets folder. If the view lookup or the load
            // throws, the error is only printed.
            webView.loadUrl("file:///android_asset/index.html");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
