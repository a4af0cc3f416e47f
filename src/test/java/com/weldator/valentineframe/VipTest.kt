/*
 * Checks VipActivity under Robolectric: each test saves a sale window and flags through
 * AppSettings, builds the screen, and checks its pages, tabs, button texts, toasts and next
 * activity. Static flags on VipActivity and VipNativeFragment outlive a screen, so reset() also
 * runs before a second screen in the same test. Timed behaviour and ad loads posted to the main
 * looper happen only when idle() moves the looper's clock.
 */
package com.weldator.valentineframe

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import app.ads.AppSettings
import app.vip.ui.*
import com.weldator.valentineframe.activity.MainActivity
import com.weldator.valentineframe.activity.vip.VipActivity
import i.b.a.a.a.c
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class VipTest {
    private val app: Context = RuntimeEnvironment.getApplication()

    @Before
    fun reset() {
        VipActivity.upcoming = false
        VipActivity.inDateRange = false
        VipActivity.fromMain = false
        VipNativeFragment.nativeAdShown = false
    }

    /** Saves the VIP config with a sale from today+[from] days to today+[to] days. */
    private fun sale(from: Int, to: Int, enable: Boolean = true) {
        // Now plus n whole days, as a date in the default time zone: sale(2, 5) opens two days
        // ahead and closes five ahead, and negative numbers put the window in the past.
        val day = { n: Int -> SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis() + n * 86400000L)) }
        // enable goes in as the string "true" or "false"; $19.99 stays literal because a $ before
        // a digit starts no Kotlin template.
        AppSettings.setVipConfig(app, """{"enable":"$enable","datefrom":"${day(from)}","dateto":"${day(to)}","price":"$19.99","percent":"30"}""")
    }

    /**
     * Moves the main looper's clock forward and runs every task due by then.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * setup() runs create, start, post-create and resume; a null intent gets Robolectric's
     * default.
     */
    private fun start(intent: Intent? = null) =
        Robolectric.buildActivity(VipActivity::class.java, intent).setup()

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun pagesTabsAndAdPage() {
        sale(2, 5)
        val controller = start()
        val vip = controller.get()
        assertEquals(listOf(VipSaleFragment::class, VipPage1Fragment::class, VipNativeFragment::class, VipPage2Fragment::class,
            VipPage3Fragment::class, VipPage4Fragment::class, VipPage5Fragment::class), vip.pagerAdapter.fragments.map { it::class })
        assertEquals(7, vip.tabLayout.tabCount)
        // Four seconds on, the pager has selected the ad page at index 2, and the loaded ad has
        // been added to lnNative as its only child.
        idle(4)
        assertEquals(2, vip.tabLayout.selectedTabPosition)
        val ad = vip.pagerAdapter.fragments[2].requireView().findViewById<LinearLayout>(R.id.lnNative)
        assertEquals(View.VISIBLE, ad.visibility)
        assertEquals(1, ad.childCount)
        controller.pause().stop().destroy()

        // No sale, ads removed: pages 1 to 5 only, and the pager stays on the first.
        reset()
        sale(-5, -2)
        AppSettings.setAdsRemoved(app, true)
        val plain = start().get()
        assertEquals(listOf(VipPage1Fragment::class, VipPage2Fragment::class, VipPage3Fragment::class,
            VipPage4Fragment::class, VipPage5Fragment::class), plain.pagerAdapter.fragments.map { it::class })
        assertEquals(5, plain.tabLayout.tabCount)
        idle(4)
        assertEquals(0, plain.tabLayout.selectedTabPosition)
    }

    @Test
    fun priceAndCountdown() {
        sale(-2, 1)

        val during = start().get()
        assertEquals("Get VIP for $19.99", during.vipButton.text.toString())
        assertEquals(View.VISIBLE, during.regularVipText.visibility)
        assertEquals(app.getString(R.string.vip_sale_4), text(during, R.id.tvTitleVip))
        assertEquals(View.GONE, during.findViewById<View>(R.id.tvCountdownVip).visibility)

        reset()
        sale(2, 5)
        val before = start().get()
        assertEquals("Get VIP for $29.99", before.vipButton.text.toString())
        assertEquals(View.GONE, before.regularVipText.visibility)
        val sale = before.pagerAdapter.fragments[0].requireView()
        assertEquals(app.getString(R.string.vip_sale_1), sale.findViewById<TextView>(R.id.tvTitleVip).text.toString())
        val shown = sale.findViewById<TextView>(R.id.tvCountdownVip).text.toString()
        // Exactly two digits per field, so this holds only while fewer than 100 hours remain.
        assertTrue(shown, shown.matches(Regex("\\d\\d:\\d\\d:\\d\\d")))
        val (h, m, s) = shown.split(":").map { it.toLong() }
        // Seconds left until VipActivity.dateFrom: 36:00:05 on screen is 36*3600 + 5 = 129605, and
        // the two may differ by up to 3 seconds of run time.
        val left = (VipActivity.dateFrom - System.currentTimeMillis()) / 1000
        assertEquals(left.toDouble(), (h * 3600 + m * 60 + s).toDouble(), 3.0)
    }

    /** Records the products whose purchase the screen starts; the stand-in still answers unpaid. */
    private fun purchases(vip: VipActivity) = mutableListOf<String>().also { asked ->
        vip.billingProcessor = object : c(vip, "", null, vip, false) {
            // Each call records its id argument, then runs c's own a and returns its answer
            // unchanged; the list is live, so clicks made later append to it.
            override fun a(activity: Activity, old: List<String>?, id: String, type: String, payload: String?): Boolean {
                asked += id
                return super.a(activity, old, id, type, payload)
            }
        }
    }

    @Test
    fun subscribe() {
        sale(-5, -2)
        val vip = start().get()
        val asked = purchases(vip)
        // The network is kept so it can be restored; with none, the click shows the no-connection
        // toast and asks for no product, as the single entry checked later shows.
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetworkInfo
        shadowOf(cm).setActiveNetworkInfo(null)
        vip.vipButton.performClick()
        assertEquals(app.getString(R.string.check_connect_internet), ShadowToast.getTextOfLatestToast())

        shadowOf(cm).setActiveNetworkInfo(network)
        vip.vipButton.performClick()
        // Runs what the click posted before the recorded ids and the toast are read.
        idle(1)
        assertEquals(listOf(app.getString(R.string.ID_SUBSCRIPTION)), asked)
        assertEquals("Unable to process billing", ShadowToast.getTextOfLatestToast())
        assertFalse(AppSettings.isVip(app))

        vip.billingReady = false
        vip.vipButton.performClick()
        assertEquals("Unable to initiate purchase", ShadowToast.getTextOfLatestToast())
        assertEquals(1, asked.size)

        // In the sale the second subscription is bought.
        reset()
        sale(-1, 2)
        val inSale = start().get()
        // A new recorder on the new screen; the earlier list stays with the first one.
        val askedInSale = purchases(inSale)
        inSale.vipButton.performClick()
        assertEquals(listOf(app.getString(R.string.ID_SUBSCRIPTION_2)), askedInSale)

        // The purchase succeeds only here, by the test's own call of the billing handler.
        inSale.a(app.getString(R.string.ID_SUBSCRIPTION_2), null)
        // After that call the test expects VIP and ads removed both set, MainActivity started and
        // this screen finishing.
        assertTrue(AppSettings.isVip(app))
        assertTrue(AppSettings.isAdsRemoved(app))
        assertEquals(MainActivity::class.java.name, shadowOf(inSale).nextStartedActivity.component!!.className)
        assertTrue(inSale.isFinishing)
    }

    @Test
    fun closeButtonAndBack() {
        // Opened from a VIP frame: back only closes the screen.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The host is a bare Activity, so launching only records the intent; nextStartedActivity
        // hands it over and removes it, so each launch is read once.
        VipActivity.launchVip(host)
        val vip = start(shadowOf(host).nextStartedActivity).get()
        assertEquals(View.INVISIBLE, vip.closeButton.visibility)
        vip.onBackPressed()
        assertFalse(vip.isFinishing)
        idle(2)
        assertEquals(View.VISIBLE, vip.closeButton.visibility)
        vip.closeButton.performClick()
        assertTrue(vip.isFinishing)
        assertNull(shadowOf(vip).nextStartedActivity)

        // Opened from the home screen: back returns to it.
        VipActivity.launchVipFromMain(host)
        val fromMain = start(shadowOf(host).nextStartedActivity).get()
        // Waits out the two seconds during which back did nothing on the first screen.
        idle(2)
        fromMain.onBackPressed()
        assertTrue(fromMain.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(fromMain).nextStartedActivity.component!!.className)
    }

    @Test
    fun vipUserLeavesAtOnce() {
        AppSettings.setVip(app, true)
        // With VIP already set, the screen is finishing right after setup.
        assertTrue(start().get().isFinishing)
    }
}
