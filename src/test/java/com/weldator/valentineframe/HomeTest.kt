/*
 * Tests app start and the home screen under Robolectric: each test builds activities directly,
 * drives them with clicks or lifecycle calls, moves the paused main looper on by chosen amounts
 * through idle, and reads the outcome from the application shadow, toasts, dialogs, AppSettings
 * and the alarm shadow. next removes one started intent per call, so started and chosen each use
 * up one; chosen reads the action of the intent wrapped in a chooser. AsyncTasks run inline. The
 * idle durations match the timed steps: five-second pager steps, 500 ms rating routing, a 300 ms
 * exit panel and a two-second exit splash.
 */
package com.weldator.valentineframe

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.ads.AppSettings
import app.ads.InterstitialManager
import app.common.core.remote.RemoteConfigManager
import app.frame.core.util.ReminderReceiver
import app.frame.core.util.ReminderScheduler
import app.moregame.Constants
import app.moregame.FrameData
import app.moregame.StickerDatabase
import app.moregame.consent.ConsentUpdateListener
import app.moregame.model.FrameItem
import app.moregame.model.SharedImageHolder
import app.moregame.model.UnlockType
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.android.material.tabs.TabLayout
import com.weldator.valentineframe.activity.ExitSplashScreenActivity
import com.weldator.valentineframe.activity.MainActivity
import com.weldator.valentineframe.activity.PolicyActivity
import com.weldator.valentineframe.activity.ReminderActivity
import com.weldator.valentineframe.activity.SplashScreenActivity
import com.weldator.valentineframe.activity.editimage.FrameActivity
import com.weldator.valentineframe.activity.settingactivites.CloseAppRateApp
import com.weldator.valentineframe.activity.vip.VipActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** App start, home screen and its dialogs, reminder, policy and rate screens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class HomeTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The expected store URI for this app's own package; ratings of 4 and 5 lead to it.
     */
    private val store = "market://details?id=com.weldator.valentineframe"

    @Before
    fun inline() = ShadowPausedAsyncTask.overrideExecutor { it.run() }

    /**
     * Moves the looper clock on by ms and runs every task that falls due; with 0 it runs only what
     * is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Builds home through resume, then runs 100 ms of posted work.
     */
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle(100) }
    private fun next(): Intent? = shadowOf(app).nextStartedActivity
    private fun started() = next()!!.component!!.className
    private fun chosen() = next()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()
    /**
     * The resource id that the view's drawable was created from, as recorded by the drawable
     * shadow.
     */
    private fun image(a: Activity, id: Int) = shadowOf(a.findViewById<ImageView>(id).drawable).createdFromResId
    private fun drawer(a: Activity) = a.findViewById<DrawerLayout>(R.id.drawer_layout)

    /** The drawer slides in on draw passes, which the test host only makes when asked. */
    private fun slide(a: Activity) = repeat(2) {
        // Each pass moves time on one second and draws the whole window into a bitmap of its size;
        // two passes are enough for the drawer to finish opening or closing.
        idle(1000)
        a.window.decorView.run { draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) }
    }
    private fun alarms() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    @Test
    fun startStoresConfigImportsStickersOnceAndOpensHome() {
        // The ad percent is set to 5 first, and after start it reads 70, so start replaces the
        // stored value.
        AppSettings.setAdPercent(app, 5)
        // The splash runs twice to show that the second start imports no stickers again.
        repeat(2) {
            val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
            idle(3000)
            assertEquals(MainActivity::class.java.name, started())
            assertTrue(splash.isFinishing)
        }
        assertEquals(RemoteConfigManager.getInstance().getString("config_moregame"), AppSettings.getMoreGameConfig(app))
        assertTrue(AppSettings.getVipConfig(app)!!.contains("\"percent\""))
        assertEquals(70, AppSettings.getAdPercent(app))
        // Expected unlock state of each sticker folder, with the keys prefixed by "stickers/".
        val unlocked = mapOf("valentine1" to true, "valentine2" to true, "valentine3" to false, "valentine4" to true,
            "valentine5" to false, "valentinetext1" to true, "valentinetext2" to true, "bear" to true, "cute" to false,
            "emoji" to true, "heart" to false).mapKeys { "stickers/" + it.key }
        val rows = StickerDatabase(app).getAllStickers()
        // The row count equals the number of asset files in these folders, so a second import
        // would double it.
        assertEquals(unlocked.keys.sumOf { app.assets.list(it)!!.size }, rows.size)
        // Rows are grouped by folder, and single fails unless every row in a folder has the same
        // unlocked flag.
        assertEquals(unlocked, rows.groupBy({ it.path.substringBeforeLast('/') }, { it.unlocked }).mapValues { it.value.distinct().single() })
    }

    @Test
    fun homePagerStepsEveryFiveSecondsAndWraps() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        val a = home.get()
        val pager = a.findViewById<ViewPager>(R.id.scaleViewPager)
        assertEquals(3, a.findViewById<TabLayout>(R.id.tabLayout).tabCount)
        // Each five-second idle moves the pager one page, and currentPage follows it: 0 goes to 1,
        // then 2, then wraps to 0.
        val pages = (1..3).map { idle(5000); assertEquals(pager.currentItem, a.currentPage); pager.currentItem }
        assertEquals(listOf(1, 2, 0), pages)
        // The try button in the second page's fragment opens the VIP screen.
        a.supportFragmentManager.fragments.filterIsInstance<MainActivity.SecondPageFragment>().single()
            .rootView.findViewById<Button>(R.id.btn_try).performClick()
        assertEquals(VipActivity::class.java.name, started())

        home.pause().stop().destroy()
        AppSettings.setVip(app, true)
        val vip = main()
        // The VIP home has one tab fewer.
        assertEquals(2, vip.findViewById<TabLayout>(R.id.tabLayout).tabCount)
        idle(10000)
        assertEquals(0, vip.currentPage)
    }

    @Test
    fun imageSizeLimitGrowsWithDeviceMemory() {
        val manager = shadowOf(app.getSystemService(ActivityManager::class.java))
        for ((megabytes, limit) in listOf(1024L to 1024, 4096L to 1920)) {
            // totalMem is in bytes, so megabytes shifted left by 20: 1024 MB gives a limit of 1024
            // and 4096 MB gives 1920.
            manager.setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = megabytes shl 20 })
            // A new home screen is built on each pass so it reads the new memory value.
            main()
            assertEquals(limit, Constants.referenceWidth)
        }
    }

    @Test
    fun ratingStarsStoreRedrawBothRowsAndRoute() {
        val a = main()
        // There are two rows of stars, and a click in one redraws both: with a rating of 2, star 2
        // shows the level-2 face and star 3 shows as unselected.
        click(a, R.id.imgStar2Rate)
        assertEquals(2, AppSettings.getRateAppCount(app))
        assertEquals(R.drawable.emo_level2, image(a, R.id.imgStar2))
        assertEquals(R.drawable.ic_star_un_selected_2, image(a, R.id.imgStar3))
        idle(500)
        // Half a second after a low rating, a mail chooser opens.
        assertEquals(Intent.ACTION_SENDTO, chosen())

        click(a, R.id.imgStar5)
        assertEquals(5, AppSettings.getRateAppCount(app))
        assertEquals(R.drawable.emo_level5, image(a, R.id.imgStar5Rate))
        assertEquals(R.drawable.ic_star_selected, image(a, R.id.imgStar4Rate))
        idle(500)
        // A rating of 5 opens the store page instead.
        assertEquals(store, next()!!.dataString)
    }

    @Test
    fun drawerMenuReminderLinksAndRemoveAds() {
        // Only created, so billing is not ready yet and remove ads answers with a toast.
        val early = Robolectric.buildActivity(MainActivity::class.java).create().get()
        click(early, R.id.pref_removeads)
        assertEquals(early.getString(R.string.billing_not_initialized), ShadowToast.getTextOfLatestToast())

        val a = main()
        click(a, R.id.nav_menu)
        slide(a)
        assertTrue(drawer(a).isDrawerOpen(GravityCompat.START))
        val reminder = a.findViewById<Switch>(R.id.pref_remider)
        // The reminder is on by default with one alarm scheduled; switching it off cancels the
        // alarm and switching it on schedules it again.
        assertTrue(reminder.isChecked)
        assertEquals(1, alarms().scheduledAlarms.size)
        reminder.performClick()
        assertFalse(AppSettings.isReminderEnabled(app))
        assertEquals(0, alarms().scheduledAlarms.size)
        reminder.performClick()
        assertTrue(AppSettings.isReminderEnabled(app))
        assertEquals(1, alarms().scheduledAlarms.size)

        click(a, R.id.pref_policy)
        assertEquals(PolicyActivity::class.java.name, started())
        click(a, R.id.pref_rate)
        assertEquals(CloseAppRateApp::class.java.name, started())
        click(a, R.id.pref_share)
        assertEquals(Intent.ACTION_SEND, chosen())
        click(a, R.id.pref_feedback)
        assertEquals(Intent.ACTION_SENDTO, chosen())
        click(a, R.id.pref_removeads)
        // Once billing has had a looper turn, remove ads ends with the cancelled-purchase toast.
        idle()
        assertEquals(a.getString(R.string.purchase_cancel), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun moreGamesGridAsksBeforeInstallOrShowsMessage() {
        // Two entries: A is live and asks before opening its store page; B is not live and shows
        // its stateInstall text.
        AppSettings.setMoreGameConfig(app, """[{"name":"A","pathImage":"x","packageName":"com.a","stateInstall":"Free","isLive":true},
            {"name":"B","pathImage":"y","packageName":"com.b","stateInstall":"Soon","isLive":false}]""")
        val a = main()
        val grid = a.findViewById<RecyclerView>(R.id.rvListMoregame)
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        assertEquals(2, grid.adapter!!.itemCount)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cvItemMoreGame).performClick()
        // A live game starts nothing until the dialog is confirmed.
        assertNull(next())
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("market://details?id=com.a", next()!!.dataString)
        grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.cvItemMoreGame).performClick()
        assertEquals("Soon", ShadowToast.getTextOfLatestToast())

        click(a, R.id.tvMoreGame)
        // The more-games link opens a store search for the publisher.
        assertTrue(next()!!.dataString!!.startsWith("market://search?q=pub:"))
        click(a, R.id.tvHideMoreGame)
        assertEquals(View.GONE, a.findViewById<View>(R.id.lnMoregame).visibility)
    }

    @Test
    fun giftUnlocksUpToFourLockedStickersOrThanksVip() {
        val db = StickerDatabase(app)
        // Stickers from two folders are inserted, all locked.
        db.insertStickers(FrameData.loadStickersFromAssets(app, "stickers/cute", false)
            .apply { addAll(FrameData.loadStickersFromAssets(app, "stickers/heart", false)) })
        val a = main()
        click(a, R.id.giftads)
        idle(1000)
        val texts = listOf(R.string.sticker_text_1, R.string.sticker_text_2, R.string.sticker_text_3).map { a.getString(it) }
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dlg_msg).text.toString() in texts)
        // After one gift, two stickers are still locked.
        assertEquals(2, db.getLockedStickers().size)

        AppSettings.setVip(app, true)
        click(a, R.id.giftads)
        idle(1000)
        assertEquals(a.getString(R.string.thank_you_for_supporting_us),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dlg_msg).text.toString())
        // For a VIP user the gift thanks them and unlocks nothing.
        assertEquals(2, db.getLockedStickers().size)
    }

    @Test
    fun recommendDialogOpensFreeFrameOrVideoFrameAfterReward() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A single free frame means the recommendation can only pick frame_03.
        FrameData.frames = arrayListOf(FrameItem("frames/valentine/frame_03.png", UnlockType.FREE))
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(8000)
        // about half of the resumes post the dialog
        repeat(40) { if (ShadowDialog.getLatestDialog() == null) { c.pause().resume(); idle(8000) } }
        var d = ShadowDialog.getLatestDialog()
        // A free frame hides the ad label, and watching opens the editor at once.
        assertEquals(View.GONE, d.findViewById<View>(R.id.btnAdsLabel).visibility)
        d.findViewById<View>(R.id.btn_watch).performClick()
        assertFalse(d.isShowing)
        assertEquals(FrameActivity::class.java.name, started())
        assertEquals("frames/valentine/frame_03.png", SharedImageHolder.getInstance().selectedFrame)

        // a video frame chosen before the preloaded video is in: it waits for the load, then plays it
        val a = Robolectric.buildActivity(MainActivity::class.java).create().start().resume().get()
        FrameData.frames = arrayListOf(FrameItem("frames/valentine/frame_48.png", UnlockType.VIDEO))
        // The delayed recommend task is run directly rather than waited for.
        a.delayedRecommendTask!!.run()
        d = ShadowDialog.getLatestDialog()
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.btnAdsLabel).visibility)
        d.findViewById<View>(R.id.btn_watch).performClick()
        // The watch click shows a waiting dialog and starts nothing; after one second the video
        // has loaded and played, the dialog is cleared and the editor opens.
        assertTrue(a.dialog!!.isShowing)
        assertNull(next())
        idle(1000)
        assertNull(a.dialog)
        assertEquals(FrameActivity::class.java.name, started())
        assertEquals("frames/valentine/frame_48.png", SharedImageHolder.getInstance().selectedFrame)
    }

    @Test
    fun backClosesDrawerThenExitPanelThenExitSplash() {
        val a = main()
        click(a, R.id.nav_menu)
        slide(a)
        assertTrue(drawer(a).isDrawerOpen(GravityCompat.START))
        // The first back only closes the open drawer.
        a.onBackPressed()
        slide(a)
        assertFalse(drawer(a).isDrawerOpen(GravityCompat.START))
        val panel = a.findViewById<View>(R.id.lnDialogExitApp)
        assertEquals(View.GONE, panel.visibility)
        a.onBackPressed()
        // The second back requests the exit interstitial at once, and the exit panel with its rate
        // row appears 300 ms later.
        assertEquals("main_exit", InterstitialManager.getInstance().position)
        idle(300)
        assertEquals(View.VISIBLE, panel.visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.lnRateApp).visibility)
        click(a, R.id.tvCancelExitRateApp)
        assertEquals(View.GONE, panel.visibility)
        a.onBackPressed()
        idle(300)
        // Confirming finishes home and opens the exit splash.
        click(a, R.id.tvYesExitRateApp)
        assertTrue(a.isFinishing)
        assertEquals(ExitSplashScreenActivity::class.java.name, started())
        val exit = Robolectric.buildActivity(ExitSplashScreenActivity::class.java).setup().get()
        // The exit splash is still open at 1900 ms and finishing at 2000 ms.
        idle(1900)
        assertFalse(exit.isFinishing)
        idle(100)
        assertTrue(exit.isFinishing)
    }

    @Test
    fun consentUpdateLoadsPersonalisedOrNotOrShowsForm() {
        val a = main()
        val consent = ConsentInformation.getInstance(app)
        val listener = ConsentUpdateListener(a)
        // The listener stores whatever status it is given.
        listener.onConsentInfoUpdated(ConsentStatus.NON_PERSONALIZED)
        assertEquals(ConsentStatus.NON_PERSONALIZED, consent.consentStatus)
        listener.onConsentInfoUpdated(ConsentStatus.PERSONALIZED)
        assertEquals(ConsentStatus.PERSONALIZED, consent.consentStatus)
        // With no stored choice the start asks inside the EEA, and the form's close stores its answer
        // (an unknown one as non-personalised).
        for ((device, asked) in listOf("de-rDE" to true, "en-rUS" to false)) {
            // The plus sign adds the region to the current qualifiers, so the first pass runs
            // inside the EEA and the second outside it.
            RuntimeEnvironment.setQualifiers("+$device")
            consent.consentStatus = ConsentStatus.UNKNOWN
            Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
            idle(3000)
            val home = Robolectric.buildActivity(MainActivity::class.java, next()).setup().get()
            idle()
            assertEquals(asked, home.consentForm != null)
            // When the form is shown the status is stored as non-personalised until the form
            // answers; when it is not shown the status becomes personalised.
            assertEquals(if (asked) ConsentStatus.NON_PERSONALIZED else ConsentStatus.PERSONALIZED, consent.consentStatus)
            if (asked) {
                consent.consentStatus = ConsentStatus.PERSONALIZED
                home.consentForm!!.show()
                idle()
                assertEquals(ConsentStatus.PERSONALIZED, consent.consentStatus)
            }
        }
    }

    @Test
    fun reminderAlarmFiresReminderScreen() {
        ReminderScheduler.schedule(app)
        val alarm = alarms().peekNextScheduledAlarm()!!
        // The alarm is at least one day ahead, allowing a minute of slack.
        assertTrue(alarm.triggerAtTime >= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY - 60000)
        AppSettings.setReminderEnabled(app, false)
        // With the reminder off the receiver starts nothing; with it on, firing the alarm opens
        // the reminder screen.
        ReminderReceiver().onReceive(app, Intent())
        assertNull(next())
        AppSettings.setReminderEnabled(app, true)
        alarms().fireAlarm(alarm)
        idle()
        assertEquals(ReminderActivity::class.java.name, started())

        val c = Robolectric.buildActivity(ReminderActivity::class.java).setup()
        val r = c.get()
        val texts = FrameData.getNotificationTexts().map { r.getString(it) }
        assertTrue(r.findViewById<TextView>(R.id.noti_text).text.toString() in texts)
        // With no saved image, the reminder shows pro_pic.
        assertEquals(R.drawable.pro_pic, image(r, R.id.img_saved))
        val later = r.findViewById<Button>(R.id.btn_cancel_noti)
        // The later button stays hidden for three seconds.
        assertEquals(View.INVISIBLE, later.visibility)
        idle(3000)
        assertEquals(View.VISIBLE, later.visibility)
        later.performClick()
        assertTrue(r.isFinishing)
        c.destroy()

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Two images are installed, but only the one in the app's own folder may be shown.
        TestMediaStore.install("/sdcard/Other/b.png", "/sdcard/ValentineFrame/a.png")
        // about 7 in 10 openings with storage permission pick a saved image
        val shown = generateSequence { Robolectric.buildActivity(ReminderActivity::class.java).setup() }
            .take(30).first { it.get().imageList.isNotEmpty() }
        assertEquals(listOf("/sdcard/ValentineFrame/a.png"), shown.get().imageList.map { it.path })
        // Let's-go starts the app from the splash and closes the reminder.
        click(shown.get(), R.id.btn_letgo)
        assertEquals(SplashScreenActivity::class.java.name, started())
        assertTrue(shown.get().isFinishing)
        shown.destroy()
    }

    @Test
    fun rateScreenStoresRatingRoutesAndCloses() {
        val later = Robolectric.buildActivity(CloseAppRateApp::class.java).setup().get()
        assertEquals(later.getString(R.string.later), later.findViewById<TextView>(R.id.btn_cancel_noti).text)
        later.imgStar4.performClick()
        // The one-star click after four stars changes nothing: the stored rating stays 4.
        later.imgStar1.performClick()
        assertEquals(4, AppSettings.getRateAppCount(app))
        assertEquals(R.drawable.emo_level4, image(later, R.id.imgStar4Rate))
        idle(500)
        assertEquals(store, next()!!.dataString)
        // Routing happens once: after the store intent, nothing else has started.
        assertNull(next())
        assertTrue(later.isFinishing)

        val quit = Robolectric.buildActivity(CloseAppRateApp::class.java,
            Intent(app, CloseAppRateApp::class.java).putExtra("exitApp", true)).setup().get()
        assertEquals(quit.getString(R.string.quit), quit.findViewById<TextView>(R.id.btn_cancel_noti).text)
        quit.imgStar2.performClick()
        idle(500)
        assertEquals(Intent.ACTION_SENDTO, chosen())
        assertEquals("exitApp", shadowOf(app).broadcastIntents.last().action)
        assertTrue(quit.isFinishing)

        val button = Robolectric.buildActivity(CloseAppRateApp::class.java).setup().get()
        // Without rating, the cancel button alone closes the screen.
        click(button, R.id.btn_cancel_noti)
        assertTrue(button.isFinishing)
    }

    @Test
    fun policyShowsIndexHtmlAndBackLeavesWithInterstitial() {
        val p = Robolectric.buildActivity(PolicyActivity::class.java).setup().get()
        // The policy is the bundled index.html asset, and the next line checks that the asset is
        // not empty.
        assertEquals("file:///android_asset/index.html", shadowOf(p.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertTrue(p.assets.open("index.html").readBytes().isNotEmpty())
        p.onBackPressed()
        assertTrue(p.isFinishing)
        // Back finishes the policy screen and requests the interstitial under Policy_exit.
        assertEquals("Policy_exit", InterstitialManager.getInstance().position)
    }
}
