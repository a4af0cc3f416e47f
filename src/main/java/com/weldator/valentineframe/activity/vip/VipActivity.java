/*
 * Runs the VIP screen. It decides from the stored "enable", "datefrom" and "dateto" values whether
 * a sale is active, builds a pager of five to seven pages and sets the button price. It also
 * implements the c.c_2 callbacks for the billingProcessor it creates. Sale state lives in static
 * fields, which later steps of onCreate read for the pager and the price label. The static
 * fromMain flag, set by the two launch helpers, decides in onBackPressed whether leaving returns
 * to MainActivity with an interstitial. Back only acts when the user was already VIP at onCreate.
 */
package com.weldator.valentineframe.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weldator.valentineframe.R;
import com.weldator.valentineframe.activity.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.jinqiu.view.scaleviewpager.ScaleViewPager;

import androidx.fragment.app.FragmentManager;

import i.b.a.a.a.c;

import app.moregame.DialogActivity;
import app.ads.AppSettings;
import app.ads.Defaults;
import app.ads.InstallHelper;
import app.ads.InterstitialManager;
import app.frame.core.util.StatusBarUtils;
import app.common.core.remote.RemoteConfigManager;
import app.vip.ui.ActivityUnlockTimer;
import app.vip.ui.BackClickListener;
import app.vip.ui.SetPagerPageRunnable;
import app.vip.ui.SubscribeClickListener;
import app.vip.ui.VipNativeFragment;
import app.vip.ui.VipPage1Fragment;
import app.vip.ui.VipPage2Fragment;
import app.vip.ui.VipPage3Fragment;
import app.vip.ui.VipPage4Fragment;
import app.vip.ui.VipPage5Fragment;
import app.vip.ui.VipPagerAdapter;
import app.vip.ui.VipSaleFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class VipActivity extends DialogActivity implements c.c_2 {

    public ImageView closeButton;
    /**
     * Created in onCreate with the BASE64 string resource and this activity as arguments.
     * onActivityResult and onDestroy both use it.
     */
    public c billingProcessor;

    public boolean billingReady = false;
    /**
     * True only when AppSettings reported VIP during onCreate. While it is false, onBackPressed
     * does nothing.
     */
    public boolean alreadyVip = false;

    public Button vipButton;
    public TabLayout tabLayout;
    public VipPagerAdapter pagerAdapter;
    public TextView regularVipText;
    public SimpleDateFormat dateFormat;

    /**
     * These fields are static, so when parsing fails in a later onCreate they keep values from an
     * earlier instance. inDateRange and upcoming start as false.
     */
    public static long dateFrom;
    public static long currentTime;
    public static boolean inDateRange;
    public static boolean upcoming;

    /**
     * The launch helpers write this after startActivity, and onBackPressed reads it. Opening the
     * activity any other way leaves the previous value.
     */
    public static Boolean fromMain = false;

    public static void launchVip(Activity activity) {
        Intent intent = new Intent(activity, VipActivity.class);
        activity.startActivity(intent);
        fromMain = false;
    }

    public static void launchVipFromMain(Activity activity) {
        Intent intent = new Intent(activity, VipActivity.class);
        activity.startActivity(intent);
        fromMain = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);

        StatusBarUtils.Companion.setStatusBarColor(this, R.color.colorPrimaryDark);

        InstallHelper.Companion.logEvent(this, "vip_screen");

        alreadyVip = false;

        String licenceKey = getString(R.string.BASE64);

        billingProcessor = new c(this, licenceKey, null, this, false);
        billingProcessor.c();

        try {
            // The remote "config_moregame" string is copied in only when the stored more-game
            // config is "false". Both branches end up storing the remote value, including when it
            // is "false".
            if (AppSettings.Companion.getMoreGameConfig(this).equals("false")) {
                String listpackages = RemoteConfigManager.getInstance().getString("config_moregame");

                if (!listpackages.equals("false"))
                    AppSettings.Companion.setMoreGameConfig(this, listpackages);
                else
                    AppSettings.Companion.setMoreGameConfig(this, "false");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // For a VIP user, onBackPressed is called right away and finishes the activity, but the
        // rest of onCreate still runs afterwards.
        if (AppSettings.Companion.isVip(getApplicationContext())) {
            alreadyVip = true;
            onBackPressed();
        }

        // Check the date range of the promotion
        try {
            Defaults.Companion.getDatePattern();

            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Both bounds parse as midnight at the start of their day in the default time zone.
            // Because the check below compares against that midnight, any time later on the dateto
            // day already counts as past the end.
            long start = dateFormat.parse(InstallHelper.Companion.getValue(this, "datefrom")).getTime();
            long end = dateFormat.parse(InstallHelper.Companion.getValue(this, "dateto")).getTime();

            long now = System.currentTimeMillis();
            boolean inRange = now >= start && now <= end;

            if (InstallHelper.Companion.getValue(this, "enable").equals("true") && inRange) {
                inDateRange = true;
            } else {
                inDateRange = false;
            }

            if (InstallHelper.Companion.getValue(this, "enable").equals("true")) {
                try {
                    dateFrom = dateFormat.parse(InstallHelper.Companion.getValue(this, "datefrom")).getTime();
                    currentTime = System.currentTimeMillis();

                    long from = dateFrom;
                    long now1 = currentTime;
                    // upcoming is true when the start is still ahead or exactly now. It is only
                    // updated when enable is "true".
                    upcoming = from >= now1;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // This is reached on a missing or unparsable date value, and inDateRange and upcoming
            // then keep whatever they held before.
            e.printStackTrace();
        }

        tabLayout = findViewById(R.id.tabLayout);
        vipButton = findViewById(R.id.btVip);
        closeButton = findViewById(R.id.btCloseVip);
        closeButton.setVisibility(View.INVISIBLE);
        regularVipText = findViewById(R.id.tvRegularVip);

        FragmentManager fragmentManager = getSupportFragmentManager();
        pagerAdapter = new VipPagerAdapter(fragmentManager);

        // When the sale page is added, it is page 0, which setCurrentItem(0) shows first.
        if (upcoming || inDateRange) {
            pagerAdapter.fragments.add(new VipSaleFragment());
            pagerAdapter.titles.add("");
        }

        // Every fragment gets a matching empty title, so the fragments and titles lists stay the
        // same length.
        pagerAdapter.fragments.add(new VipPage1Fragment());
        pagerAdapter.titles.add("");

        // The native-ad page is added only when ads may show and have not been removed. The pager
        // therefore holds at least 5 pages and at most 7.
        if (InstallHelper.Companion.canShowAds(this) && !AppSettings.Companion.isAdsRemoved(this)) {
            pagerAdapter.fragments.add(new VipNativeFragment());
            pagerAdapter.titles.add("");
        }
        pagerAdapter.fragments.add(new VipPage2Fragment());
        pagerAdapter.titles.add("");
        pagerAdapter.fragments.add(new VipPage3Fragment());
        pagerAdapter.titles.add("");
        pagerAdapter.fragments.add(new VipPage4Fragment());
        pagerAdapter.titles.add("");
        pagerAdapter.fragments.add(new VipPage5Fragment());
        pagerAdapter.titles.add("");

        ScaleViewPager viewPager = findViewById(R.id.scaleViewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // A limit of 7 covers even the largest 7-page pager, so each page stays loaded once
        // created.
        viewPager.setOffscreenPageLimit(7);

        tabLayout.setupWithViewPager(viewPager);

        try {
            // SetPagerPageRunnable gets this activity and the pager and runs 4000 ms later through
            // a Handler on the current thread.
            new Handler().postDelayed(new SetPagerPageRunnable(this, viewPager), 4000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // SECOND_IN_MILLIS is 1000, so the timer gets 2000 ms and 1000 ms.
        ActivityUnlockTimer timer = new ActivityUnlockTimer(this, DateUtils.SECOND_IN_MILLIS * 2, DateUtils.SECOND_IN_MILLIS * 1);
        timer.start();

        if (inDateRange) {
            // During a sale, the stored "price" value fills the vip_2 string and the regular-price
            // text is shown. Otherwise a fixed "$29.99" is used and that text is removed from the
            // layout.
            vipButton.setText(getString(R.string.vip_2, InstallHelper.Companion.getValue(this, "price")));
            regularVipText.setVisibility(View.VISIBLE);
        } else {
            Defaults.Companion.getPriceLabel();
            vipButton.setText(getString(R.string.vip_2, "$29.99"));
            regularVipText.setVisibility(View.GONE);
        }

        vipButton.setOnClickListener(new SubscribeClickListener(this));
        closeButton.setOnClickListener(new BackClickListener(this));
    }

    @Override
    public void m() {
    }

    @Override
    public void o() {
        billingReady = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is offered to billingProcessor first, and super handles it only when that
        // call returns false.
        if (!billingProcessor.a(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // dismissDialog is wrapped so that a failure there does not skip the release steps
            // below.
            dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These steps run only when d() returns true and i_4 is set. Unbinding goes through a_4, b
        // is cleared even if unbinding threw, and super.onDestroy comes last.
        c processor = billingProcessor;
        if (processor != null && processor.d()) {
            ServiceConnection connection = processor.i_4;
            if (connection != null) {
                try {
                    processor.a_4.unbindService(connection);
                } catch (Exception e) {
                    Log.e("iabv3", "Error in release", e);
                }
                processor.b = null;
            }
        }

        super.onDestroy();
    }

    @Override
    public void a(@NonNull String productId, @Nullable i.b.a.a.a.g_2 details) {
        try {
            // Only the two subscription IDs set VIP and remove ads. Any other product ID still
            // falls through to MainActivity and finish.
            if (productId.equals(getString(R.string.ID_SUBSCRIPTION)) || productId.equals(getString(R.string.ID_SUBSCRIPTION_2))) {
                InstallHelper.Companion.logEvent(getApplicationContext(), "vip_purchased");
                Toast.makeText(getApplicationContext(), "Thanks for your Purchased!", Toast.LENGTH_SHORT).show();

                AppSettings.Companion.setVip(this, true);
                AppSettings.Companion.setAdsRemoved(this, true);
                InstallHelper.Companion.logEvent(this, "subscriptions_vip");
            }
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(int errorCode, @Nullable Throwable error) {
        // Every error code and throwable gets the same toast, and the activity stays open.
        Toast.makeText(getApplicationContext(), "Unable to process billing", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back does nothing unless alreadyVip is true.
        if (alreadyVip) {
            // When opened from main, the user returns to MainActivity and the "vip_to_main"
            // interstitial is requested before finishing. Otherwise the activity simply finishes.
            if (fromMain == true) {
                showProgress("Loading Data... Please wait");
                startActivity(new Intent(this, MainActivity.class));
                InterstitialManager.Companion.getInstance().showAd(this, "vip_to_main");
                finish();
            } else {
                showProgress("Loading Data... Please wait");
                finish();
            }
        }
    }
}
