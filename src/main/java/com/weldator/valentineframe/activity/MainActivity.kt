/*
 * Runs the main screen: a paging carousel, three cards that open the image, frame and saved-folder
 * screens once storage permission is held, a drawer of settings, two star rows, an exit panel, a
 * more-games grid, and the ad, consent and purchase wiring around them. onCreate builds it all and
 * creates the recommend task; onResume posts that task and the auto-scroll task, and onPause
 * removes both. SharedImageHolder carries editorMode, selectedFrame and recommendHandled to the
 * editor screens. Views come through findCachedView, which keeps each lookup for the activity's
 * lifetime.
 */
package com.weldator.valentineframe.activity

import android.Manifest
import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.cardview.widget.CardView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.moregame.Constants
import app.moregame.DialogActivity
import app.moregame.FrameData
import app.moregame.GameItem
import app.moregame.MoreGameAdapter
import app.moregame.StickerDatabase
import app.moregame.consent.ConsentUpdateListener
import app.moregame.consent.DialogStarRateFiveListener
import app.moregame.consent.DialogStarRateFourListener
import app.moregame.consent.DialogStarRateOneListener
import app.moregame.consent.DialogStarRateThreeListener
import app.moregame.consent.DialogStarRateTwoListener
import app.moregame.consent.NavMenuClickListener
import app.moregame.consent.PagerChangeListener
import app.moregame.consent.PagerStartRunnable
import app.moregame.consent.ReminderSwitchListener
import app.moregame.consent.RewardAdListener
import app.moregame.consent.StarRateFiveListener
import app.moregame.consent.StarRateFourListener
import app.moregame.consent.StarRateOneListener
import app.moregame.consent.StarRateThreeListener
import app.moregame.consent.StarRateTwoListener
import app.moregame.consent.WaitingDialogListener
import app.moregame.model.EditorMode
import app.moregame.model.SharedImageHolder
import app.moregame.model.FrameItem
import app.moregame.model.UnlockType
import app.ads.InterstitialManager
import app.ads.InstallHelper
import app.ads.DateUtils
import app.ads.EmptyMarker
import app.ads.AppSettings
import app.ads.RewardedVideoManager
import app.frame.core.util.ReminderScheduler
import app.frame.core.util.StatusBarUtils
import com.bumptech.glide.Glide
import com.weldator.valentineframe.R
import com.weldator.valentineframe.activity.editimage.ChooseFrameActivity
import com.weldator.valentineframe.activity.editimage.FrameActivity
import com.weldator.valentineframe.activity.editimage.ImagePickerActivity
import com.weldator.valentineframe.activity.settingactivites.CloseAppRateApp
import com.weldator.valentineframe.activity.vip.VipActivity
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.jetradarmobile.snowfall.SnowfallView
import com.jinqiu.view.scaleviewpager.ScaleViewPager
import app.ads.NativeAdHelper
import java.net.MalformedURLException
import java.net.URL
import java.util.ArrayList
import java.util.Collections
import java.util.Random
import org.json.JSONArray

/**
 * The m, o and two a overrides near the end satisfy i.b.a.a.a.c.c_2, and this activity is also
 * passed into the billingClient constructor; onClick serves the entry cards and drawer entries
 * registered in onCreate.
 */
class MainActivity : DialogActivity(), i.b.a.a.a.c.c_2, View.OnClickListener, EmptyMarker {
    lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Becomes true only in o(); until then purchaseRemoveAds shows a toast instead of calling
     * billingClient.
     */
    private var billingReady: Boolean = false
    /**
     * Created in onCreate before any dialog can open; showRewardDialog reads locked stickers from
     * it and writes back the ones it unlocks.
     */
    lateinit var db: StickerDatabase
    /**
     * Counts onResume calls made while storage permission was held.
     */
    private var adCounter = 0

    /**
     * Both stay null until the end of onCreate; onResume posts delayedRecommendTask with an 8
     * second delay and onPause removes it, each inside a try that absorbs a null.
     */
    var delayHandler: Handler? = null
    var delayedRecommendTask: Runnable? = null

    /**
     * Built in onCreate inside a try, so it stays null when construction throws.
     */
    private var billingClient: i.b.a.a.a.c? = null

    /**
     * Index of the carousel page autoScrollTask moves to; it stays within 0..1 for VIP users and
     * 0..2 otherwise, matching MainPagerAdapter.getCount.
     */
    var currentPage = 0

    /**
     * Assigned from the builder before load() is called, so onConsentFormLoaded can find it and
     * show it.
     */
    var consentForm: ConsentForm? = null

    /**
     * Main-screen rating row, bound in onCreate to the imgStarNRate ids; updateRateStars redraws
     * it.
     */
    private lateinit var imgStar1: ImageView
    private lateinit var imgStar2: ImageView
    private lateinit var imgStar3: ImageView
    private lateinit var imgStar4: ImageView
    private lateinit var imgStar5: ImageView

    /**
     * Second rating row, bound to the plain imgStarN ids; updateRateStars draws its empty stars
     * with the gray variant.
     */
    private lateinit var dlgRate1: ImageView
    private lateinit var dlgRate2: ImageView
    private lateinit var dlgRate3: ImageView
    private lateinit var dlgRate4: ImageView
    private lateinit var dlgRate5: ImageView

    /**
     * Assigned only in loadRewardedAd, which runs when the gift icon is tapped; the lifecycle
     * methods wrap their calls in try because reading a lateinit before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mRewardedVideoAd: RewardedVideoAd

    /**
     * Public because MoreGameClickListener hides it when the hide label is tapped.
     */
    lateinit var lnMoregame: LinearLayout
    private lateinit var rvListMoregame: RecyclerView
    private lateinit var tvMoregame: TextView
    private lateinit var tvHideMoregame: TextView
    private lateinit var adapter: MoreGameAdapter
    private lateinit var listMoregame: ArrayList<GameItem>
    /**
     * Both are written when the recommend dialog's watch button is tapped: selectedItem holds the
     * chosen frame and rewardPending is reset to false before a rewarded video is requested.
     */
    var selectedItem: FrameItem? = null
    var rewardPending = false

    /**
     * Fills the three-column more-games grid from the JSON array in AppSettings.getMoreGameConfig,
     * or hides the section when the config is the text "false" or the array is empty. Called once
     * from onCreate after setContentView, since it looks views up by id.
     */
    fun initMoreGames() {
        lnMoregame = findViewById(R.id.lnMoregame)
        tvMoregame = findViewById(R.id.tvMoreGame)
        tvHideMoregame = findViewById(R.id.tvHideMoreGame)
        rvListMoregame = findViewById(R.id.rvListMoregame)
        rvListMoregame.setHasFixedSize(true)
        val layoutManager = GridLayoutManager(this, 3)
        rvListMoregame.layoutManager = layoutManager
        rvListMoregame.isNestedScrollingEnabled = false
        if (!AppSettings.getMoreGameConfig(this).equals("false")) {
            try {
                listMoregame = ArrayList()
                val json = AppSettings.getMoreGameConfig(this)
                // Each element must be an object with the keys name, pathImage, packageName,
                // stateInstall and isLive; bad JSON or a missing key throws into the catch below
                // before the adapter is set, so the section stays visible with no adapter.
                val jArr = JSONArray(json)
                for (index in 0 until jArr.length()) {
                    val jo = jArr.getJSONObject(index)
                    val item = GameItem()
                    item.title = jo.getString("name")
                    item.iconUrl = jo.getString("pathImage")
                    item.packageUrl = jo.getString("packageName")
                    item.message = jo.getString("stateInstall")
                    item.installable = jo.getBoolean("isLive")

                    listMoregame.add(item)
                }
                // Example: config "[]" parses to zero items and hides the section; one valid
                // object gives a one-item grid.
                if (listMoregame.size > 0) {
                    adapter = MoreGameAdapter(listMoregame, this, false)
                    rvListMoregame.adapter = adapter
                } else {
                    lnMoregame.visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            lnMoregame.visibility = View.GONE
        }
        // The hide label is shown whatever the config; the number 0 on the title opens the
        // developer page and 1 on the hide label collapses the section, as MoreGameClickListener
        // switches on that number.
        tvHideMoregame.visibility = View.VISIBLE
        tvMoregame.setOnClickListener(MoreGameClickListener(0, this))
        tvHideMoregame.setOnClickListener(MoreGameClickListener(1, this))
    }

    /**
     * Each code ties a storage permission request to the screen onRequestPermissionsResult opens
     * once it is granted: A the image picker, B the frame chooser, C the saved-results folder.
     */
    private val storageRequestCodeA = 2001
    private val storageRequestCodeB = 2002
    private val storageRequestCodeC = 2003

    val autoScrollHandler = Handler()
    /**
     * Advances the carousel one page and wraps to 0 past the last page; it does not re-post
     * itself, so each post from onResume moves at most one page.
     */
    val autoScrollTask = Runnable {
        currentPage = currentPage + 1

        if (AppSettings.isVip(applicationContext)) {
            // Example: a VIP user on page 1 goes to 2, which is reset to 0; a non-VIP user on page
            // 2 goes to 3 and likewise wraps to 0.
            if (currentPage == 2) {
                currentPage = 0
            }
        } else {
            if (currentPage == 3) {
                currentPage = 0
            }
        }

        (findCachedView(R.id.scaleViewPager) as ScaleViewPager).setCurrentItem(currentPage, true)
        Log.i("aaaasdasdas", currentPage.toString())
    }
    private var autoScrollEnabled = true

    /**
     * Gives billingClient's a(...) the result first and only passes it on to super when that call
     * returns false.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!billingClient!!.a(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Back first closes an open drawer; otherwise, if the exit panel is hidden, it shows the
     * main_exit interstitial at once and makes the panel and rate row visible 300 ms later. When
     * the panel is already showing, back does nothing here, so leaving depends on the panel's own
     * buttons.
     */
    override fun onBackPressed() {
        if ((findCachedView(R.id.drawer_layout) as DrawerLayout).isDrawerOpen(8388611)) {
            (findCachedView(R.id.drawer_layout) as DrawerLayout).closeDrawer(8388611)
        } else {
            if ((findCachedView(R.id.lnDialogExitApp) as LinearLayout).visibility == View.GONE) {
                Handler().postDelayed(Runnable {
                    (findCachedView(R.id.lnDialogExitApp) as LinearLayout).visibility = View.VISIBLE
                    (findCachedView(R.id.lnRateApp) as LinearLayout).visibility = View.VISIBLE
                }, 300)
                InterstitialManager.getInstance().showAd(this, "main_exit")

            }

        }
    }

    /**
     * Every click first closes the drawer, so drawer entries and main cards both leave it shut
     * before acting.
     */
    override fun onClick(v: View?) {
        (findCachedView(R.id.drawer_layout) as DrawerLayout).closeDrawer(8388611)

        // A null view throws here; ids not listed below only close the drawer.
        when (v!!.id) {
            R.id.btn_edit -> {
                InstallHelper.logEvent(applicationContext, "start_edit_image_activity")
                // editorMode is set before the permission check, so it is already in place when
                // onRequestPermissionsResult opens the picker after a grant.
                SharedImageHolder.getInstance().editorMode = EditorMode.DECORATE_IMAGE
                if (NativeAdHelper.hasStoragePermission(applicationContext)) {
                    ImagePickerActivity.start(this)
                    InterstitialManager.getInstance().showAd(this, "main_to_edit_activity")
                } else {
                    NativeAdHelper.requestPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        storageRequestCodeA
                    )
                }
            }

            R.id.btn_frame_editor -> {
                InstallHelper.logEvent(applicationContext, "start_choose_frame_activity")
                // Marks the frame editor as opened before the permission check, for the same
                // reason as the card above.
                SharedImageHolder.getInstance().editorMode = EditorMode.FRAME_EDITOR
                SharedImageHolder.getInstance().frameEditorOpened = true
                if (NativeAdHelper.hasStoragePermission(applicationContext)) {
                    ChooseFrameActivity.launch(this)
                    InterstitialManager.getInstance().showAd(this, "main_to_choose_frame_activity")
                } else {
                    NativeAdHelper.requestPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        storageRequestCodeB
                    )
                }
            }

            // Unlike the two cards above, opening the folder shows no interstitial, here or after
            // a grant.
            R.id.btn_folder -> {
                InstallHelper.logEvent(applicationContext, "start_open_savefolder_activity")
                if (NativeAdHelper.hasStoragePermission(applicationContext)) {
                    startActivity(Intent(this, ResultFolderActivity::class.java))
                } else {
                    NativeAdHelper.requestPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        storageRequestCodeC
                    )
                }
            }

            R.id.pref_removeads -> {
                purchaseRemoveAds()
            }

            R.id.pref_policy -> {
                val policyIntent = Intent(this, PolicyActivity::class.java)
                startActivity(policyIntent)
            }

            R.id.pref_rate -> {
                val i = Intent(this, CloseAppRateApp::class.java)
                startActivity(i)
            }

            R.id.pref_share -> {
                InstallHelper.shareApp(this)
            }

            R.id.pref_feedback -> {
                InstallHelper.sendFeedback(this)
            }
        }
    }

    /**
     * Left empty: nothing on this screen reacts to this callback.
     */
    override fun m() {

    }


    /**
     * The only place billingReady turns true.
     */
    override fun o() {
        billingReady = true
    }


    /**
     * Starts the remove-ads purchase through billingClient with the ID_REMOVE_ADS product and type
     * "inapp" once billingReady holds; before that it only shows a toast. Reached from the drawer
     * entry and from the consent form's ad-free choice.
     */
    fun purchaseRemoveAds() {
        if (billingReady) {
            billingClient!!.a(
                this,
                null,
                getString(R.string.ID_REMOVE_ADS),
                "inapp",
                null
            )
        } else {
            Toast.makeText(
                this,
                R.string.billing_not_initialized,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Sets the ads-removed flag from the purchased product: ID_REMOVE_ADS sets it to true and logs
     * a remove_ads analytics event with an empty bundle, while any other product id sets it to
     * false. Exceptions are printed and swallowed.
     */
    fun handlePurchase(productId: String) {
        try {
            val unlocked = productId != getString(R.string.ID_REMOVE_ADS)
            if (!unlocked) {
                AppSettings.setAdsRemoved(this, true)

                val bundle = Bundle()
                firebaseAnalytics.logEvent("remove_ads", bundle)
            } else {
                AppSettings.setAdsRemoved(this, false)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    /**
     * Builds a consent form offering personalized, non-personalized and ad-free choices, loads it,
     * and shows it as soon as loading finishes. The choice made on close decides whether the
     * purchase flow starts or which ad mode runs.
     */
    fun showConsentForm() {
        var privacyUrl: URL? = null
        try {
            // A malformed LINK_POLICY string is printed and leaves privacyUrl null, which is still
            // handed to the builder.
            privacyUrl = URL(getString(R.string.LINK_POLICY))
        } catch (ex: MalformedURLException) {
            ex.printStackTrace()
        }

        consentForm = ConsentForm.Builder(this, privacyUrl)
            .withListener(object : ConsentFormListener() {
                override fun onConsentFormLoaded() {
                    if (consentForm != null) {
                        consentForm!!.show()
                    }
                }

                override fun onConsentFormClosed(consentStatus: ConsentStatus?, userPreferesAdFree: Boolean?) {
                    // A null ad-free flag throws here; true starts the purchase and skips the
                    // status handling below.
                    if (userPreferesAdFree!!) {
                        try {
                            purchaseRemoveAds()
                        } catch (ex: java.lang.Exception) {
                            ex.printStackTrace()
                        }

                        return
                    }
                    // UNKNOWN is treated like NON_PERSONALIZED; a null status starts neither ad
                    // mode.
                    if (consentStatus != null) {
                        when (consentStatus) {
                            ConsentStatus.PERSONALIZED -> {
                                runPersonalizedAds()
                            }

                            ConsentStatus.NON_PERSONALIZED -> {
                                runNonPersonalizedAds()
                            }

                            ConsentStatus.UNKNOWN -> {
                                runNonPersonalizedAds()
                            }
                        }
                    }
                }

                // Load errors are ignored, so no ad mode is started on this path.
                override fun onConsentFormError(errorDescription: String?) {
                }
            }).withPersonalizedAdsOption().withNonPersonalizedAdsOption().withAdFreeOption().build()
        consentForm!!.load()
    }

    /**
     * Redraws both rating rows from the saved rate count: stars before the rated one are filled,
     * the rated one shows its level emoji and the rest are empty. Counts outside 0..5 leave the
     * rows untouched. Must run after the ten star views are bound in onCreate.
     */
    fun updateRateStars() {
        val rating = AppSettings.getRateAppCount(this)
        if (rating < 0 || rating > 5) {
            return
        }
        val starOn = R.drawable.ic_star_selected
        val starOff = R.drawable.ic_star_un_selected
        val starOffGray = R.drawable.ic_star_un_selected_2
        val starOnDialog = R.drawable.ic_star_selected
        // The star matching the rating shows the emoji of its level
        val emoLevels = intArrayOf(
            R.drawable.emo_level1,
            R.drawable.emo_level2,
            R.drawable.emo_level3,
            R.drawable.emo_level4,
            R.drawable.emo_level5
        )

        // Example: rating 3 gives indexes 0 and 1 a filled star, index 2 emo_level3 and indexes 3
        // and 4 an empty star; rating 0 never matches index == -1, so all five are empty.
        listOf(imgStar1, imgStar2, imgStar3, imgStar4, imgStar5)
            .forEachIndexed { index, img ->
                img.setImageResource(
                    when {
                        index < rating - 1 -> starOn
                        index == rating - 1 -> emoLevels[index]
                        else -> starOff
                    }
                )
            }

        // Same rule as the main row, but empty stars use the gray variant.
        listOf(dlgRate1, dlgRate2, dlgRate3, dlgRate4, dlgRate5)
            .forEachIndexed { index, img ->
                img.setImageResource(
                    when {
                        index < rating - 1 -> starOnDialog
                        index == rating - 1 -> emoLevels[index]
                        else -> starOffGray
                    }
                )
            }
    }


    /**
     * First carousel page, created only for non-VIP users; it loads a native ad into its lnNative
     * container and prints any failure.
     */
    class FirstPageFragment : Fragment() {
        lateinit var rootView: View
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            rootView = inflater.inflate(R.layout.fragment_main_first, container, false)
            Log.i("aaaaaa", "firstFragment")

            try {
                NativeAdHelper.loadMainNative(
                    rootView.findViewById(R.id.lnNative),
                    activity,
                    false
                )
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }

            return rootView
        }
    }

    /**
     * Middle carousel page: its try button opens VipActivity, and it shows either the VIP banner
     * or the VIP offer depending on AppSettings.isVip. activity!! throws if the fragment is
     * detached.
     */
    class SecondPageFragment : Fragment() {
        lateinit var rootView: View
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            rootView = inflater.inflate(R.layout.fragment_main_second, container, false)

            rootView.findViewById<Button>(R.id.btn_try).setOnClickListener {
                val intent =
                    Intent(activity!!, VipActivity::class.java)
                startActivity(intent)
            }
            if (AppSettings.isVip(activity!!)) {
                rootView.findViewById<LinearLayout>(R.id.ll_vip_banner).visibility = View.VISIBLE
                rootView.findViewById<LinearLayout>(R.id.ll_vip).visibility = View.GONE
            } else {
                rootView.findViewById<LinearLayout>(R.id.ll_vip).visibility = View.VISIBLE
                rootView.findViewById<LinearLayout>(R.id.ll_vip_banner).visibility = View.GONE
            }
            Log.i("aaaaaa", "2Fragment")
            return rootView
        }
    }

    /**
     * Last carousel page; it only inflates its layout.
     */
    class ThirdPageFragment : Fragment() {
        lateinit var rootView: View
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            Log.i("aaaaaa", "3Fragment")
            rootView = inflater.inflate(R.layout.fragment_main_third, container, false)

            return rootView
        }
    }

    /**
     * Decides the carousel pages on each call from AppSettings.isVip: VIP users get Second then
     * Third, others get First, Second, Third. getItem and getCount read the flag separately, so
     * they agree only while the VIP state stays the same. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
     * lets only the visible page reach the resumed state.
     */
    class MainPagerAdapter(private val context: Context, fm: FragmentManager) :
        FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return if (AppSettings.isVip(context)) {
                when (position) {
                    0 -> SecondPageFragment()
                    else -> ThirdPageFragment()
                }

            } else {
                // Any position of 2 or more falls to ThirdPageFragment.
                when (position) {
                    0 -> FirstPageFragment()
                    1 -> SecondPageFragment()
                    else -> ThirdPageFragment()
                }

            }
        }

        override fun getCount(): Int {

            return if (AppSettings.isVip(context)) {
                2
            } else {
                3
            }
        }
    }

    /**
     * Stores the consent status, then asks InterstitialManager to load an ad; runPersonalizedAds
     * below differs only in the status stored.
     */
    fun runNonPersonalizedAds() {
        val consentInformation = ConsentInformation.getInstance(this)
        consentInformation.consentStatus = ConsentStatus.NON_PERSONALIZED
        InterstitialManager.getInstance().loadRandomAd(this)
    }

    fun runPersonalizedAds() {
        val consentInformation = ConsentInformation.getInstance(this)
        consentInformation.consentStatus = ConsentStatus.PERSONALIZED
        InterstitialManager.getInstance().loadRandomAd(this)
    }

    /**
     * Shows a non-cancelable dialog suggesting one random frame, unless recommendHandled was set
     * by changeImage. A free frame opens the frame editor at once; a locked one goes through a
     * rewarded video, shown if ready or else loaded behind a wait dialog.
     */
    fun showRecommendDialog() {
        if (SharedImageHolder.getInstance().recommendHandled) {
            return
        }

        try {
            val recommendDialog = Dialog(this)
            val view = LayoutInflater.from(this)
                .inflate(R.layout.dialog_frame_recomended, null)

            val frameUnlock = FrameData.pickRandomFrame()
            val glideRequest = Glide.with(this).load("file:///android_asset/" + frameUnlock.path)
            glideRequest.into(view.findViewById<ImageView>(R.id.frame_unlock))

            val contentText = FrameData.pickRandomFrameText()
            view.findViewById<TextView>(R.id.contentText).text = getString(contentText)
            val btnAdsLabel = view.findViewById<TextView>(R.id.btnAdsLabel)
            // The ads label appears only for frames that are not FREE.
            if (frameUnlock.unlockType == UnlockType.FREE) {
                btnAdsLabel.visibility = View.GONE
            } else {
                btnAdsLabel.visibility = View.VISIBLE
            }
            view.findViewById<FrameLayout>(R.id.btn_watch)
                .setOnClickListener {
                    // Either way selectedItem records the frame; only free frames go straight to
                    // changeImage.
                    if (frameUnlock.unlockType == UnlockType.FREE) {
                        selectedItem = frameUnlock
                        changeImage(frameUnlock.path)
                    } else {
                        selectedItem = frameUnlock
                        rewardPending = false
                        RewardedVideoManager.getInstance().listener = RewardAdListener(this)
                        // showRewardedVideo returning false means nothing was shown, so a load is
                        // started with the flag true and a wait dialog covers it.
                        if (!RewardedVideoManager.getInstance().showRewardedVideo()) {
                            try {
                                RewardedVideoManager.getInstance().loadRewardedVideo(applicationContext, true)
                                showProgressWithCloseCallback(getString(R.string.please_wait), WaitingDialogListener())
                                // After 7 s the wait dialog becomes cancelable and after 30 s it
                                // is dismissed, through DelayedActivityTask types 0 and 1.
                                Handler().postDelayed(DelayedActivityTask(0, this), 7000)
                                Handler().postDelayed(DelayedActivityTask(1, this), 30000)
                            } catch (ex: java.lang.Exception) {
                                ex.printStackTrace()
                            }
                        }
                    }

                    // The dialog closes after either branch; the close icon dismisses it without
                    // choosing.
                    recommendDialog.dismiss()
                }
            view.findViewById<ImageView>(R.id.btnClose)
                .setOnClickListener(CloseDialogListener(recommendDialog))

            recommendDialog.setContentView(view)
            // Not cancelable, so the back key and outside taps do not close it; only the watch
            // button and close icon do.
            recommendDialog.setCancelable(false)
            recommendDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the reward dialog. VIP users get a thank-you message; others get a random sticker
     * message and up to four randomly chosen locked stickers, which are displayed and saved as
     * unlocked in db. The dialog closes by back key, outside tap or the cancel label.
     */
    fun showRewardDialog() {
        try {
            val dialog = Dialog(this)
            val view = LayoutInflater.from(this)
                .inflate(R.layout.dialog_reward, null)

            val imgUnlock4 = arrayOfNulls<ImageView>(4)

            imgUnlock4[0] = view.findViewById(R.id.img_unlock_1)
            imgUnlock4[1] = view.findViewById(R.id.img_unlock_2)
            imgUnlock4[2] = view.findViewById(R.id.img_unlock_3)
            imgUnlock4[3] = view.findViewById(R.id.img_unlock_4)

            val emojiRain = view.findViewById<SnowfallView>(R.id.emoji_rain)
            val layoutParams = emojiRain.layoutParams
            // The snow view takes the height set in ll_dialog's layout params.
            layoutParams.height =
                view.findViewById<LinearLayout>(R.id.ll_dialog).layoutParams.height

            val dlgMsg = view.findViewById<TextView>(R.id.dlg_msg)

            val btnCancel =
                view.findViewById<TextView>(R.id.btn_cancel)
            btnCancel.setOnClickListener(CancelDialogListener(dialog))

            // Read for every user, but only used and changed on the non-VIP branch.
            val stickers = db.getLockedStickers()

            if (AppSettings.isVip(applicationContext)) {
                dlgMsg.text = getString(R.string.thank_you_for_supporting_us)
            } else {
                val msg = FrameData.pickRandomStickerText()
                dlgMsg.text = getString(msg)
                Collections.shuffle(stickers)
                // Example: with two locked stickers, slots 0 and 1 get images and are unlocked
                // while slots 2 and 3 stay blank; with none, all four stay blank.
                for (i in 0..3) {
                    if (stickers.size > i) {
                        val sticker = stickers[i]
                        val contentUri = Uri.parse(
                            "file:///android_asset/" + sticker.path
                        )
                        Glide.with(applicationContext)
                            .load(contentUri)
                            .into(imgUnlock4[i]!!)

                        // The unlock is written to db right away, before the dialog is even shown.
                        sticker.unlocked = true
                        db.updateSticker(sticker)

                    }
                }
            }

            dialog.setContentView(view)
            dialog.setCancelable(true)
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Loads a rewarded video through the AdMob SDK behind a wait dialog and shows it as soon as it
     * loads. A reward opens showRewardDialog; a load failure shows an alert. Each step's
     * exceptions are printed and swallowed.
     */
    fun loadRewardedAd() {
        try {
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
            val consentInformation = ConsentInformation.getInstance(this)
            // A plain request goes out when the status is PERSONALIZED or the request is from outside the EEA. Otherwise
            // "npa"="1" asks for non-personalized ads.
            val adRequest =
                if (consentInformation.consentStatus == ConsentStatus.PERSONALIZED || !consentInformation.isRequestLocationInEeaOrUnknown) {
                    PublisherAdRequest.Builder().build()
                } else {//load non-personalized ad
                    val extras = Bundle()
                    extras.putString("npa", "1")

                    val builder = PublisherAdRequest.Builder()
                    builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                    builder.build()
                }
            // The ad unit id comes from the VIDEO_G string; the wait dialog follows right after.
            mRewardedVideoAd.loadAd(getString(R.string.VIDEO_G), adRequest)
            try {
                showProgress(getString(R.string.please_wait))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            mRewardedVideoAd.rewardedVideoAdListener = object : RewardedVideoAdListener {
                override fun onRewardedVideoAdLeftApplication() {}

                override fun onRewarded(rewardItem: RewardItem?) {
                    showRewardDialog()
                }

                override fun onRewardedVideoAdClosed() {}

                // Shows the video only if the SDK reports it loaded, then closes the wait dialog.
                override fun onRewardedVideoAdLoaded() {
                    if (mRewardedVideoAd.isLoaded) {
                        mRewardedVideoAd.show()
                    }
                    try {
                        dismissDialog()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                }

                override fun onRewardedVideoAdOpened() {
                }

                override fun onRewardedVideoStarted() {
                }

                // The error code is ignored; the user sees a fixed message.
                override fun onRewardedVideoAdFailedToLoad(i: Int) {
                    showAlert("Load failed", "Please try another time")
                    try {
                        dismissDialog()
                    } catch (ex: java.lang.Exception) {
                        ex.printStackTrace()
                    }
                }

                override fun onRewardedVideoCompleted() {

                }
            }
            // Same timers as in showRecommendDialog: the wait dialog becomes cancelable after 7 s
            // and is dismissed after 30 s.
            Handler().postDelayed(DelayedActivityTask(0, this), 7000)
            Handler().postDelayed(DelayedActivityTask(1, this), 30000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * finish() removes this screen, so returning from the exit splash does not come back here.
     */
    fun openExitSplashScreen() {
        startActivity(Intent(this, ExitSplashScreenActivity::class.java))
        finish()
    }

    /**
     * Sets up the whole screen in one pass. setContentView must come first because everything
     * after it looks views up by id, and delayHandler and delayedRecommendTask are created last,
     * before onResume first posts them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nav_main)
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark)
        Log.i("aaaaa", "startFromSaveImage From ")

        // Created before any click handler can open a dialog that needs it.
        db = StickerDatabase(applicationContext)


        // Any failure here only prints, leaving billingClient null and billingReady false.
        try {
            val s1 = getString(R.string.BASE64)
            billingClient = i.b.a.a.a.c(
                this,
                s1,
                null,
                this,
                false
            )
            // c() is called right after construction; billingReady stays false until o() arrives.
            billingClient!!.c()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // Starts the consent status request; ConsentUpdateListener receives this activity for the
        // result.
        val consentInformation = ConsentInformation.getInstance(this)
        val publisherIds = arrayOf(getString(R.string.ID_PUBLISHER))
        consentInformation.requestConsentInfoUpdate(
            publisherIds,
            ConsentUpdateListener(this)
        )

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)


        //init scaleViewPager
        val scaleViewPager = findViewById<ScaleViewPager>(R.id.scaleViewPager)
        // The adapter reads the VIP flag through the application context.
        scaleViewPager.adapter =
            MainPagerAdapter(
                applicationContext,
                supportFragmentManager
            )
        scaleViewPager.setCoverWidth(40f)
        scaleViewPager.setMaxScale(1f)
        scaleViewPager.setMinScale(0.9f)
        scaleViewPager.addOnPageChangeListener(PagerChangeListener(this))
        // PagerStartRunnable receives the pager and runs once after 5 s.
        Handler().postDelayed(
            PagerStartRunnable(scaleViewPager),
            5000
        )
        (findCachedView(R.id.tabLayout) as TabLayout).setupWithViewPager(scaleViewPager)
        // When the saved date is not today, the note flag is cleared; then today is saved, so the
        // reset happens only on the first create of each new day.
        if (!AppSettings.getTodayDate(applicationContext)
                .equals(DateUtils.getToday())
        ) {
            AppSettings.setNoteCreated(applicationContext, false)
        }
        AppSettings.saveTodayDate(applicationContext)

        // Pick the maximum image size from the device's total memory
        var maxImageSize = 1024
        try {
            val activityManager = applicationContext.getSystemService("activity") as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            // totalMem is in bytes; dividing by 1048576 gives MiB. Example: 3 GiB is 3072 MiB,
            // above 1200, so 1920; 1 GiB is 1024 MiB, so the size stays 1024.
            if (memoryInfo.totalMem / 1048576L > 1200L) {
                maxImageSize = 1920
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // If the memory query throws, the 1024 default is what gets stored.
        Constants.referenceWidth = maxImageSize

        //init
        (findCachedView(R.id.btn_edit) as CardView).setOnTouchListener(touchListener)
        (findCachedView(R.id.btn_frame_editor) as CardView).setOnTouchListener(touchListener)
        (findCachedView(R.id.btn_folder) as CardView).setOnTouchListener(touchListener)

        (findCachedView(R.id.btn_edit) as CardView).setOnClickListener(this)
        (findCachedView(R.id.btn_frame_editor) as CardView).setOnClickListener(this)
        (findCachedView(R.id.btn_folder) as CardView).setOnClickListener(this)


        // The imgStar fields bind to the imgStarNRate ids and the dlgRate fields to the plain
        // imgStarN ids; keep that pairing when editing the layout.
        imgStar1 = findViewById<ImageView>(R.id.imgStar1Rate)
        imgStar2 = findViewById<ImageView>(R.id.imgStar2Rate)
        imgStar3 = findViewById<ImageView>(R.id.imgStar3Rate)
        imgStar4 = findViewById<ImageView>(R.id.imgStar4Rate)
        imgStar5 = findViewById<ImageView>(R.id.imgStar5Rate)
        dlgRate1 = findViewById<ImageView>(R.id.imgStar1)
        dlgRate2 = findViewById<ImageView>(R.id.imgStar2)
        dlgRate3 = findViewById<ImageView>(R.id.imgStar3)
        dlgRate4 = findViewById<ImageView>(R.id.imgStar4)
        dlgRate5 = findViewById<ImageView>(R.id.imgStar5)

        // Runs only after all ten views are bound, since it reads every lateinit star field.
        updateRateStars()

        // Each star has its own listener class, a separate one for each row.
        imgStar1.setOnClickListener(StarRateOneListener(this))
        dlgRate1.setOnClickListener(DialogStarRateOneListener(this))
        imgStar2.setOnClickListener(StarRateTwoListener(this))
        dlgRate2.setOnClickListener(DialogStarRateTwoListener(this))
        imgStar3.setOnClickListener(StarRateThreeListener(this))
        dlgRate3.setOnClickListener(DialogStarRateThreeListener(this))

        imgStar4.setOnClickListener(StarRateFourListener(this))
        dlgRate4.setOnClickListener(DialogStarRateFourListener(this))

        imgStar5.setOnClickListener(StarRateFiveListener(this))
        dlgRate5.setOnClickListener(DialogStarRateFiveListener(this))


        try {
            imgStar1.setOnTouchListener(touchListener)
            imgStar2.setOnTouchListener(touchListener)
            imgStar3.setOnTouchListener(touchListener)
            imgStar4.setOnTouchListener(touchListener)
            imgStar5.setOnTouchListener(touchListener)
            dlgRate1.setOnTouchListener(touchListener)
            dlgRate2.setOnTouchListener(touchListener)
            dlgRate3.setOnTouchListener(touchListener)
            dlgRate4.setOnTouchListener(touchListener)
            dlgRate5.setOnTouchListener(touchListener)

        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }

        (findCachedView(R.id.lnDialogExitApp) as LinearLayout).visibility = View.GONE
        (findCachedView(R.id.lnDialogExitApp) as LinearLayout).setOnClickListener(ExitDialogClickListener(0, this))
        (findCachedView(R.id.tvCancelExitRateApp) as TextView).setOnClickListener(ExitDialogClickListener(1, this))
        (findCachedView(R.id.tvYesExitRateApp) as TextView).setOnClickListener(ExitDialogClickListener(2, this))


        // Declare fixed side menu
        NativeAdHelper.loadNative(findViewById<LinearLayout>(R.id.lnNative1), this, false)
        // The toggle is registered as a drawer listener and synced so it matches the drawer's
        // current open state.
        val mDrawerLayout = findCachedView(R.id.drawer_layout) as DrawerLayout

        val mDrawerToggle = ActionBarDrawerToggle(
            this,
            mDrawerLayout,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )

        mDrawerLayout.addDrawerListener(mDrawerToggle)
        mDrawerToggle.syncState()

        // vip_banner shows only for VIP users.
        if (AppSettings.isVip(applicationContext)) {
            (findCachedView(R.id.vip_banner) as ImageView).visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.vip_banner) as ImageView).visibility = View.GONE
        }


        // Load the native ad for fragmetn fixed size side bar
        try {
            NativeAdHelper.loadNative(findCachedView(R.id.lnNative_nav) as LinearLayout, this, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Init reminder switch in side bar menu
        val prefReminder = findCachedView(R.id.pref_remider) as Switch
        // The switch shows the saved setting; ReminderScheduler.schedule is called on every create
        // without checking the switch here, and the change listener is attached afterwards.
        prefReminder.isChecked = AppSettings.isReminderEnabled(applicationContext!!)
        ReminderScheduler.schedule(applicationContext)
        (findCachedView(R.id.pref_remider) as Switch).setOnCheckedChangeListener(ReminderSwitchListener(this))

        (findCachedView(R.id.pref_policy) as LinearLayout).setOnClickListener(this)
        (findCachedView(R.id.pref_removeads) as LinearLayout).setOnClickListener(this)
        (findCachedView(R.id.pref_rate) as LinearLayout).setOnClickListener(this)
        (findCachedView(R.id.pref_feedback) as LinearLayout).setOnClickListener(this)
        (findCachedView(R.id.pref_share) as LinearLayout).setOnClickListener(this)
        // nav_menu is handled by NavMenuClickListener, not by onClick.
        val navMenu = findCachedView(R.id.nav_menu) as ImageView
        navMenu.setOnClickListener(NavMenuClickListener(this))


        initMoreGames()
        // The gift icon pulses with the scalegift animation; tapping it starts loadRewardedAd.
        val gift = findCachedView(R.id.giftads) as ImageView
        gift.visibility = View.VISIBLE
        gift.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scalegift))

        gift.setOnClickListener(View.OnClickListener {
            loadRewardedAd()
        })


        try {
            NativeAdHelper.loadBanner(findCachedView(R.id.lnNative) as LinearLayout, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            NativeAdHelper.loadNative(findCachedView(R.id.lnNative1) as LinearLayout, this, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Prepare ad
        RewardedVideoManager.getInstance().initRewardedVideo(applicationContext)
        // The shared rewarded video is initialized and preloaded with the flag false, unlike the
        // true used after a failed show in showRecommendDialog.
        RewardedVideoManager.getInstance().loadRewardedVideo(applicationContext, false)
        // Reset the recommend dialog state
        SharedImageHolder.getInstance().recommendHandled = false

        // Setup auto show recommend dialog
        delayHandler = Handler()
        // Only created here; onResume decides whether to post it.
        delayedRecommendTask = Runnable {
            showRecommendDialog()
        }
    }

    /**
     * mRewardedVideoAd is destroyed only if it was assigned; otherwise the access throws and is
     * printed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            mRewardedVideoAd.destroy(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Pauses the rewarded ad and removes both pending tasks so the carousel and recommend dialog
     * do not fire while this screen is hidden; each step has its own try so one failure does not
     * skip the rest.
     */
    override fun onPause() {
        super.onPause()

        try {
            mRewardedVideoAd.pause(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            autoScrollHandler.removeCallbacks(autoScrollTask)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }

        try {
            delayHandler!!.removeCallbacks(delayedRecommendTask!!)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }


    /**
     * Finishes the action whose card asked for storage access, keyed by request code: B opens the
     * frame chooser and C the result folder, A the image picker; B and A also show an
     * interstitial. Empty grantResults, as from a cancelled request, count as denial and show the
     * denial dialog. Every branch also calls super.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == storageRequestCodeB) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ChooseFrameActivity.launch(this)
                InterstitialManager.getInstance().showAd(this, "main_to_choose_frame_activity")
            } else {
                showPermissionDeniedDialog(permissions)
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        } else if (requestCode == storageRequestCodeC) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ResultFolderActivity.start(this)
            } else {
                showPermissionDeniedDialog(permissions)
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        } else if (requestCode == storageRequestCodeA) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImagePickerActivity.start(this)
                InterstitialManager.getInstance().showAd(this, "main_to_choose_image_activity")
            } else {
                showPermissionDeniedDialog(permissions)
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }


    /**
     * Restarts the 5 s auto-scroll, removing any pending copy first so only one is queued. With
     * storage permission it may queue the recommend dialog and bumps adCounter.
     */
    override fun onResume() {
        super.onResume()
        // Resume ads state

        try {
            mRewardedVideoAd.resume(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }


        try {
            autoScrollHandler.removeCallbacks(autoScrollTask)
            autoScrollHandler.postDelayed(autoScrollTask, 5000)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (NativeAdHelper.hasStoragePermission(applicationContext)) {
            // Randomly schedule the recommend dialog and update the counter
            val random = Random().nextInt(100)
            Log.i("asdasd", random.toString())

            // nextInt(100) yields 0..99 and 0..50 passes, so 51 of 100 values schedule the dialog
            // 8 s later, again after removing a pending copy.
            if (random <= 50) {
                try {
                    delayHandler!!.removeCallbacks(delayedRecommendTask!!)
                    delayHandler!!.postDelayed(delayedRecommendTask!!, 8000)
                } catch (ex: java.lang.Exception) {
                    ex.printStackTrace()
                }
            }

            adCounter++
        }
    }

    /**
     * Opens the frame editor with the given asset path as the chosen frame. It sets
     * recommendHandled so showRecommendDialog skips until onCreate clears it, switches
     * SharedImageHolder to FRAME_EDITOR, logs framepicker_choose_frame with the name, starts
     * FrameActivity and then sends the change_frame and passed_bitmap broadcasts.
     */
    fun changeImage(frameName: String) {
        SharedImageHolder.getInstance().recommendHandled = true
        val name = "framepicker_choose_frame"
        SharedImageHolder.getInstance().editorMode = EditorMode.FRAME_EDITOR
        SharedImageHolder.getInstance().frameEditorOpened = true
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, frameName)

        InstallHelper.logEvent(applicationContext, name, bundle)
        SharedImageHolder.getInstance().selectedFrame = frameName
        FrameActivity.start(this)
        FrameActivity.getChangeFrameAction()
        this@MainActivity.sendBroadcast(Intent("change_frame"))
        FrameActivity.getPassedBitmapAction()
        sendBroadcast(Intent("passed_bitmap"))
    }

    /**
     * Thanks the user, then lets handlePurchase set the ads flag for productId.
     */
    override fun a(productId: String, transactionDetails: i.b.a.a.a.g_2?) {
        Toast.makeText(this, R.string.thank_you_purchased, Toast.LENGTH_SHORT).show()
        handlePurchase(productId)
    }

    /**
     * Only a toast; errorCode and error are not used.
     */
    override fun a(errorCode: Int, error: Throwable?) {
        Toast.makeText(this, R.string.purchase_cancel, Toast.LENGTH_SHORT).show()
    }

    /**
     * Created on first lookup; maps view ids to results of findViewById.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Returns the view for id, calling findViewById only when the cache holds nothing for it; a
     * null result is stored but looked up again next time. Views stay cached for the activity's
     * life, so this suits only views from the layout set in onCreate.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

}
