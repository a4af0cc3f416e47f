/*
 * Checks, under Robolectric, the stored settings and their keys, the forty-minute notification
 * gate, reading the VIP config, the AdMob-or-Facebook choice for interstitial, rewarded and native
 * ads with its single fallback, and the easing curves. ctx and prefs open the same preferences
 * file that AppSettings writes, so a test can plant a raw value and then read it through
 * AppSettings. Each test starts with empty preferences, so the defaults hold until a test writes.
 * Ad callbacks are posted to the paused main looper, so idle() must run before any assertion that
 * depends on them.
 */
package com.weldator.valentineframe

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import app.ads.AppSettings
import app.ads.FbBannerAdListener
import app.ads.FbLargeNativeAdListener
import app.ads.GgNativeAdListener
import app.ads.InstallHelper
import app.ads.InterstitialManager
import app.ads.NativeAdHelper
import app.ads.RewardedVideoManager
import app.easing.linear.LinearEasing
import app.easing.quad.QuadEaseIn
import app.easing.quad.QuadEaseInOut
import app.easing.quad.QuadEaseOut
import app.easing.quint.QuintEaseIn
import app.easing.quint.QuintEaseInOut
import app.easing.quint.QuintEaseOut
import app.easing.sine.SineEaseIn
import app.easing.sine.SineEaseInOut
import app.easing.sine.SineEaseOut
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeBannerAd
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The rules the ad, settings and easing code carries. Ad choices are made deterministic through
 * the stored percent: nextInt(100) is 0..99, so 100 always picks AdMob and -1 never does. Failures
 * the stand-ins never report are sent to the listener the app registered, as the SDK would.
 */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    /**
     * This is the file AppSettings reads and writes, as the prefs.all check in
     * settingsDefaultsAndStoredValues shows by finding every setter's value in it.
     */
    private val prefs = ctx.getSharedPreferences("settingss_christmas_frame", Context.MODE_PRIVATE)

    /**
     * The paused looper only queues posted work; idle() runs everything that is due now, so queued
     * ad callbacks land before the assertions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Reads the private field named listener from the ad object's own class, because
     * getDeclaredField ignores superclasses. The cast to T is unchecked, so a wrong T only fails
     * where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> listenerOf(ad: Any): T =
        ad.javaClass.getDeclaredField("listener").apply { isAccessible = true }.get(ad) as T

    @Test
    fun settingsDefaultsAndStoredValues() {
        // With nothing stored, each getter returns its default.
        assertEquals(0, AppSettings.getRateAppCount(ctx))
        assertFalse(AppSettings.isVip(ctx))
        assertFalse(AppSettings.isAdsRemoved(ctx))
        assertEquals(3, AppSettings.getGridColumns(ctx))
        assertEquals(70, AppSettings.getAdPercent(ctx))
        assertTrue(AppSettings.isReminderEnabled(ctx))

        AppSettings.setRateAppCount(ctx, 4)
        AppSettings.setVip(ctx, true)
        AppSettings.setAdsRemoved(ctx, true)
        AppSettings.setAdPercent(ctx, 25)
        AppSettings.setReminderEnabled(ctx, false)
        // The grid column count is put straight under its stored key, so the getter is checked
        // against a raw stored value.
        prefs.edit().putInt("grid_collumn", 2).commit()
        // The keys stored values live under, as an installed copy already has them.
        assertEquals(
            mapOf("rate_app" to 4, "settingssvips" to true, "remove_ads" to true,
                "config_per_gg_fb" to 25, "key_reminder" to false, "grid_collumn" to 2),
            prefs.all
        )
        // Each getter now returns the stored value rather than its default, including the directly
        // written column count of 2.
        assertEquals(listOf(4, true, true, 2, 25, false), listOf(
            AppSettings.getRateAppCount(ctx), AppSettings.isVip(ctx), AppSettings.isAdsRemoved(ctx),
            AppSettings.getGridColumns(ctx), AppSettings.getAdPercent(ctx), AppSettings.isReminderEnabled(ctx)))
    }

    @Test
    fun notificationWaitsFortyMinutes() {
        // Stores the timestamp minutes × 60 000 ms before now and then asks the gate; a negative
        // count puts the stamp in the future.
        fun stampedMinutesAgo(minutes: Long): Boolean {
            prefs.edit().putLong("noti_45_minute", System.currentTimeMillis() - minutes * 60_000).commit()
            return AppSettings.shouldShowNotification(ctx)
        }
        // With no stamp the answer is true, and the false that follows shows that a true answer
        // also stores the current time.
        assertTrue(AppSettings.shouldShowNotification(ctx))
        assertFalse(AppSettings.shouldShowNotification(ctx))
        // Thirty-nine minutes is refused and forty-one is allowed, so the limit lies between them.
        assertFalse(stampedMinutesAgo(39))
        assertTrue(stampedMinutesAgo(41))
        assertFalse(AppSettings.shouldShowNotification(ctx))
        // A clock set back makes the stamp lie in the future.
        assertFalse(stampedMinutesAgo(-39))
        assertTrue(stampedMinutesAgo(-41))
    }

    @Test
    fun vipConfigValue() {
        assertEquals("", InstallHelper.getValue(ctx, "enable")) // the stored default "false"
        // The config is stored as a JSON string. getValue returns every field as text, so the
        // boolean true becomes "true" and the number 30 becomes "30".
        AppSettings.setVipConfig(ctx, """{"enable": true, "datefrom": "2027-02-07", "percent": 30}""")
        assertEquals("true", InstallHelper.getValue(ctx, "enable"))
        assertEquals("2027-02-07", InstallHelper.getValue(ctx, "datefrom"))
        assertEquals("30", InstallHelper.getValue(ctx, "percent"))
        // A key that is absent from the JSON gives an empty string.
        assertEquals("", InstallHelper.getValue(ctx, "dateto"))
    }

    @Test
    fun interstitialPicksByPercentAndFallsBackOnce() {
        // setup() runs the activity through create, start and resume so it can serve as the ad
        // context.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppSettings.setAdPercent(activity, 100)
        val admobFirst = InterstitialManager()
        // With AdMob picked, only the AdMob ad is created; the Facebook one waits for a failure.
        admobFirst.loadRandomAd(activity)
        assertNull(admobFirst.facebookAd)
        val admob = admobFirst.admobAd!!
        // An AdMob load failure creates the Facebook interstitial as the fallback.
        listenerOf<AdListener>(admob).onAdFailedToLoad(3)
        val facebook = admobFirst.facebookAd!!
        // A failure of that fallback starts nothing new: both ad objects stay the same instances.
        listenerOf<InterstitialAdListener>(facebook).onError(facebook, AdError())
        assertSame(admob, admobFirst.admobAd)
        assertSame(facebook, admobFirst.facebookAd)

        AppSettings.setAdPercent(activity, -1)
        // This is the mirror case: Facebook goes first, and AdMob is created only after Facebook
        // reports an error.
        val facebookFirst = InterstitialManager()
        facebookFirst.loadRandomAd(activity)
        assertNull(facebookFirst.admobAd)
        val first = facebookFirst.facebookAd!!
        listenerOf<InterstitialAdListener>(first).onError(first, AdError())
        val second = facebookFirst.admobAd!!
        listenerOf<AdListener>(second).onAdFailedToLoad(3)
        assertSame(first, facebookFirst.facebookAd)
        assertSame(second, facebookFirst.admobAd)

        // With both networks loaded, one call shows AdMob, the next Facebook.
        idle()
        // Showing an ad uses it up, so a loaded flag turning false is how the test tells which
        // network was shown.
        admobFirst.showAd(activity, "save")
        assertFalse(admob.isLoaded)
        assertTrue(facebook.isAdLoaded)
        admobFirst.showAd(activity, "save")
        assertFalse(facebook.isAdLoaded)
    }

    @Test
    fun rewardedLoadsOneAtATime() {
        val manager = RewardedVideoManager()
        // Initialising comes before any load on the manager.
        manager.initRewardedVideo(ctx)
        val events = mutableListOf<String>()
        // Records each callback in the order it comes; the dismissal callback is logged as
        // "failed".
        manager.listener = object : RewardedVideoManager.RewardListener {
            override fun onAdLoaded() { events += "loaded" }
            override fun onAdRewarded() { events += "rewarded" }
            override fun onAdDismissed(rewarded: Boolean) { events += "failed $rewarded" }
            override fun onAdClosed(rewarded: Boolean) { events += "closed $rewarded" }
        }
        manager.loadRewardedVideo(ctx, false)
        // The expected log has one "loaded" for these two calls, so a load asked for while another
        // is pending adds no second one.
        manager.loadRewardedVideo(ctx, true)
        idle()
        // Showing succeeds because a loaded ad is waiting; it then reports "rewarded" and "closed
        // true".
        assertTrue(manager.showRewardedVideo())
        idle()
        manager.loadRewardedVideo(ctx, false)
        idle()
        // A load failure reaches the listener as a dismissal with rewarded false, and afterwards
        // the manager accepts a new load.
        manager.rewardedAd!!.rewardedVideoAdListener.onRewardedVideoAdFailedToLoad(3)
        manager.loadRewardedVideo(ctx, false)
        idle()
        assertEquals(listOf("loaded", "rewarded", "closed true", "loaded", "failed false", "loaded"), events)
    }

    @Test
    fun nativeSlotFallsBackOnceAndHidesWithoutAds() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = LinearLayout(activity)
        // Clears the slot and makes it visible again, because a helper with no ad to show hides
        // the container. It then loads, drains the looper and names the first child. A hidden or
        // empty slot gives none, a UnifiedNativeAdView gives admob, a view with the media view
        // gives fb large, and anything else gives fb banner.
        fun shown(load: () -> Unit): String {
            container.removeAllViews()
            container.visibility = View.VISIBLE
            load()
            idle()
            val ad = container.getChildAt(0)
            return when {
                container.visibility != View.VISIBLE || ad == null -> "none"
                ad is UnifiedNativeAdView -> "admob"
                ad.findViewById<View>(R.id.native_ad_media) != null -> "fb large"
                else -> "fb banner"
            }
        }
        AppSettings.setAdPercent(activity, 100)
        assertEquals("admob", shown { NativeAdHelper.loadNative(container, activity, true) })
        AppSettings.setAdPercent(activity, -1)
        // The boolean chooses the Facebook layout: true gives the large native ad and false gives
        // the banner-style one.
        assertEquals("fb large", shown { NativeAdHelper.loadNative(container, activity, true) })
        assertEquals("fb banner", shown { NativeAdHelper.loadNative(container, activity, false) })

        // A first pick's failure hands on to the other network; a fallback's failure ends the chain.
        for (fallback in listOf(false, true)) {
            val next = { s: String -> if (fallback) "none" else s }
            // The layout flag carries across the fallback: an AdMob failure with true falls to the
            // large Facebook ad, and with false to the banner.
            assertEquals(next("fb large"), shown { GgNativeAdListener(container, fallback, true, activity).onAdFailedToLoad(3) })
            assertEquals(next("fb banner"), shown { GgNativeAdListener(container, fallback, false, activity).onAdFailedToLoad(3) })
            assertEquals(next("admob"), shown {
                // Either Facebook layout failing falls back to AdMob, whatever its size flag is.
                FbLargeNativeAdListener(container, fallback, activity, true, NativeAd(activity, "")).onError(null, AdError())
            })
            assertEquals(next("admob"), shown {
                FbBannerAdListener(container, fallback, activity, false, NativeBannerAd(activity, "")).onError(null, AdError())
            })
        }

        // VIP status hides the slot even with Facebook picked.
        AppSettings.setVip(activity, true)
        assertEquals("none", shown { NativeAdHelper.loadNative(container, activity, true) })
        AppSettings.setVip(activity, false)
        AppSettings.setAdsRemoved(activity, true)
        assertEquals("none", shown { NativeAdHelper.loadNative(container, activity, false) })
        // With ads removed, neither an AdMob pick nor loadBanner puts anything in the slot.
        AppSettings.setAdPercent(activity, 100)
        assertEquals("none", shown { NativeAdHelper.loadNative(container, activity, true) })
        assertEquals("none", shown { NativeAdHelper.loadBanner(container, activity) })
    }

    @Test
    fun easingStartMiddleEnd() {
        // begin 10, change 100, duration 4; each row: the value at time 0, 1, 2 and 4 (the quarter
        // reaches the first half of the in-out curves).
        val expected = mapOf(
            LinearEasing() to floatArrayOf(10f, 35f, 60f, 110f),
            QuadEaseIn() to floatArrayOf(10f, 16.25f, 35f, 110f), // 10 + 100 * t^2
            QuadEaseOut() to floatArrayOf(10f, 53.75f, 85f, 110f), // 10 - 100 * t * (t - 2)
            QuadEaseInOut() to floatArrayOf(10f, 22.5f, 60f, 110f), // first half 10 + 50 * (2t)^2
            QuintEaseIn() to floatArrayOf(10f, 10.0977f, 13.125f, 110f), // 10 + 100 * t^5
            QuintEaseOut() to floatArrayOf(10f, 86.2695f, 106.875f, 110f), // 10 + 100 * ((t - 1)^5 + 1)
            QuintEaseInOut() to floatArrayOf(10f, 11.5625f, 60f, 110f), // first half 10 + 50 * (2t)^5
            SineEaseIn() to floatArrayOf(10f, 17.6120f, 39.2893f, 110f), // 110 - 100 * cos(t * pi/2)
            SineEaseOut() to floatArrayOf(10f, 48.2683f, 80.7107f, 110f), // 10 + 100 * sin(t * pi/2)
            SineEaseInOut() to floatArrayOf(10f, 24.6447f, 60f, 110f) // 10 - 50 * (cos(t * pi) - 1)
        )
        for ((easing, values) in expected) {
            for ((i, time) in floatArrayOf(0f, 1f, 2f, 4f).withIndex()) {
                // The class name is the failure message, so a failing check names the curve. For
                // example, QuadEaseIn at time 1 gives t = 1/4, and 10 + 100 × 0.0625 = 16.25,
                // within 1e-3.
                assertEquals(easing.javaClass.simpleName, values[i], easing.ease(time, 10f, 100f, 4f), 1e-3f)
            }
        }
    }
}
