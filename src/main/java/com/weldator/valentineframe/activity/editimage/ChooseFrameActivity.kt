/*
 * Shows a grid of frame images read from the app's assets, lets the user pick one and hands the
 * choice to the editing screen. onCreate sets up the grid and starts FrameLoadTask, which probes
 * numbered asset files off the main thread, builds the adapter and then attaches it on the main
 * thread. Taps come back through onFrameClick: free frames go straight to selectFrame, while video
 * frames are stored in pendingFrame and passed through showVideoAd, whose listener marks the
 * reward and selects the frame when the ad closes. One Handler runs a randomly scheduled
 * recommendation dialog and the progress-dialog timeouts, and onDestroy clears it.
 */
package com.weldator.valentineframe.activity.editimage

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import com.weldator.valentineframe.R
import com.weldator.valentineframe.activity.vip.VipActivity

import app.ads.NativeAdHelper

import app.moregame.DialogActivity
import app.moregame.FrameData
import com.weldator.valentineframe.R.id as ViewIds
import app.picker.adapter.FrameAdapter
import app.moregame.model.FrameItem
import app.moregame.model.FrameSource
import app.moregame.model.SharedImageHolder
import app.moregame.model.FrameCategory
import app.moregame.model.UnlockType
import app.editor.listener.FinishClickListener
import app.ads.RewardedVideoManager
import app.ads.InstallHelper
import app.ads.AppSettings
import app.frame.core.util.StatusBarUtils

import java.io.IOException
import java.util.Random

class ChooseFrameActivity : DialogActivity(), FrameAdapter.FrameClickListener {

    /**
     * The name forms the asset folder "frames/valentine/", and the category picks the unlock
     * thresholds in loadFrames.
     */
    val frameSource: FrameSource = FrameSource("valentine", FrameCategory.VALENTINE);
    /**
     * Default only; onCreate replaces it with the configured column count before the layout
     * manager is built.
     */
    private var spanCount: Int = 3
    /**
     * Assigned on a background thread in doInBackground, so reading it before FrameLoadTask
     * finishes throws.
     */
    lateinit var imglist: ArrayList<FrameItem>
    lateinit var imageFrameAdpater: FrameAdapter
    /**
     * Set before every showVideoAd call and read with !! in onAdClosed.
     */
    private var pendingFrame: FrameItem? = null
    /**
     * Reset at the start of each showVideoAd and set only by onAdRewarded, so closing an ad
     * without a reward selects nothing.
     */
    var waitingForVideo = false
    private lateinit var showFrameVideoRunnable: Runnable
    private lateinit var showFramehandler: Handler;
    fun showRecommendDialog() {
        // Only the watch button sets this shared flag, so closing with the X button lets the
        // dialog appear again on a later visit.
        if (SharedImageHolder.getInstance().recommendHandled) return;
        try {
            val dialog = Dialog(this)
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_frame_recomended, null)
            val item = FrameData.pickRandomFrame()
            val image = view.findViewById<ImageView>(ViewIds.frame_unlock)
            val requestBuilder = Glide.with(this).load("file:///android_asset/" + item.path)
            requestBuilder.into(image)
            val title = view.findViewById<TextView>(ViewIds.contentText)
            title.text = getString(FrameData.pickRandomFrameText())
            val labelAds = view.findViewById<TextView>(ViewIds.btnAdsLabel)
            // Free frames need no ad, so the ad label is hidden and the watch button selects
            // directly.
            if (item.unlockType == UnlockType.FREE) {
                labelAds.visibility = View.GONE
            } else {
                labelAds.visibility = View.VISIBLE
            }
            val btnWatch = view.findViewById<FrameLayout>(ViewIds.btn_watch)
            btnWatch.setOnClickListener {
                SharedImageHolder.getInstance().recommendHandled = true
                if (item.unlockType == UnlockType.FREE) {
                    selectFrame(item.path)
                } else {
                    pendingFrame = item
                    showVideoAd()
                }
                dialog.dismiss()
            }
            val btnClose = view.findViewById<ImageView>(ViewIds.btnClose)
            btnClose.setOnClickListener(DismissDialogListener(dialog))
            dialog.setContentView(view)
            // Not cancelable, so only the watch or close button can dismiss it.
            dialog.setCancelable(false)
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Installs a fresh listener on the shared RewardedVideoManager, replacing any earlier one. If
     * an ad can be shown now it plays; otherwise loading starts, a progress dialog opens and two
     * timeouts are posted: after 7000 ms the dialog becomes cancelable, after 30000 ms it is
     * dismissed.
     */
    fun showVideoAd() {
        waitingForVideo = false
        RewardedVideoManager.getInstance().listener = object : RewardedVideoManager.RewardListener {
            override fun onAdDismissed(failed: Boolean) {
                if (failed) {
                    showAlert("Load failed", "Please try another time")
                    dismissDialog()
                }
            }

            override fun onAdLoaded() {
                // CloseListener clears rewardOnClose when the user closes the progress dialog, so
                // an ad that loads after that is not shown.
                if (RewardedVideoManager.getInstance().rewardOnClose) {
                    dismissDialog()
                    RewardedVideoManager.getInstance().showRewardedVideo()
                }
            }

            override fun onAdClosed(rewarded: Boolean) {
                // Taps on the grid are re-enabled whether or not the reward was earned.
                imageFrameAdpater.clickEnabled = true
                if (waitingForVideo) {
                    selectFrame(pendingFrame!!.path)
                }
            }

            override fun onAdRewarded() {
                val bundle = Bundle()
                bundle.putString("position", "ChooseFrameActivity")
                InstallHelper.logEvent(applicationContext, "framepicker_watched_video", bundle)
                waitingForVideo = true
            }
        }
        if (!RewardedVideoManager.getInstance().showRewardedVideo()) {
            try {
                RewardedVideoManager.getInstance().loadRewardedVideo(applicationContext, true)
                val message = getString(R.string.please_wait)
                showProgressWithCloseCallback(message, CloseListener())
                showFramehandler.postDelayed(DelayedFrameTask(0, this), 7000)
                showFramehandler.postDelayed(DelayedFrameTask(1, this), 30000)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun loadFrames(source: FrameSource): ArrayList<FrameItem> {
        // Only the VALENTINE category exists, giving thresholds 21 and 45.
        val unlockIndexList: Array<Int> = when (source.type) {
            FrameCategory.VALENTINE -> arrayOf(21, 45)
        }

        val list = ArrayList<FrameItem>()
        var index = 1
        // Frames are numbered from 1; reading stops at the first missing asset
        while (true) {
            // Indexes below 10 are zero-padded: index 7 gives "frames/valentine/frame_07.png",
            // index 12 gives "frame_12.png".
            val path = "frames/" + source.name + "/frame_" + (if (index < 10) "0$index" else "$index") + ".png"
            try {
                // The stream is opened only to test that the asset exists and is closed at once; a
                // failure to open ends the list.
                val ims = this.getResources().getAssets().open(path)
                if (ims == null) break
                ims.close()
            } catch (e: IOException) {
                Log.i("aaaaa", "false")
                break
            } catch (e: Throwable) {
                break
            }
            when {
                AppSettings.isVip(this) -> list.add(FrameItem(path, UnlockType.FREE))
                index <= unlockIndexList[0] -> list.add(FrameItem(path, UnlockType.FREE))
                index <= unlockIndexList[1] -> list.add(FrameItem(path, UnlockType.FREE))
                else -> list.add(FrameItem(path, UnlockType.VIDEO))
            }
            index++
        }
        return list
    }

    @SuppressLint("StaticFieldLeak")
    inner class FrameLoadTask : AsyncTask<Void?, Void?, Void?>() {
        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            // onPostExecute runs on the main thread, so the RecyclerView is touched only from the
            // UI thread.
            imageFrameAdpater.clickListener = this@ChooseFrameActivity
            val frameRecycler = findViewById<RecyclerView>(ViewIds.all_frame_list)
            frameRecycler.adapter = imageFrameAdpater
        }

        override fun onPreExecute() {
            super.onPreExecute()
        }

        /**
         * Asset probing and adapter construction run in the background; nothing here touches
         * views.
         */
        override fun doInBackground(vararg params: Void?): Void? {
            imglist = loadFrames(frameSource)
            imageFrameAdpater = FrameAdapter(this@ChooseFrameActivity, applicationContext, imglist)
            return null
        }
    }

    /**
     * Stores the chosen path in the shared holder before starting FrameActivity and sending the
     * "change_frame" and "passed_bitmap" broadcasts, then closes this screen through
     * onBackPressed.
     */
    fun selectFrame(framePath: String) {
        val bundle = Bundle()
        bundle.putString("item_name", framePath)
        InstallHelper.logEvent(applicationContext, "framepicker_choose_frame", bundle)
        SharedImageHolder.getInstance().selectedFrame = framePath
        FrameActivity.start(this)
        FrameActivity.getChangeFrameAction()
        sendBroadcast(Intent("change_frame"))
        FrameActivity.getPassedBitmapAction()
        sendBroadcast(Intent("passed_bitmap"))
        onBackPressed()
    }

    /**
     * Back only finishes this activity.
     */
    override fun onBackPressed() {
        this.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark)
        setContentView(R.layout.activity_choose_frame)
        spanCount = AppSettings.getGridColumns(applicationContext)
        val imgBack = findViewById<ImageView>(ViewIds.img_back)
        imgBack.setOnClickListener(FinishClickListener(this))
        val layoutManager = GridLayoutManager(applicationContext, spanCount)
        val frameRecycler = findViewById<RecyclerView>(ViewIds.all_frame_list)
        frameRecycler.layoutManager = layoutManager
        val frameLoadTask = FrameLoadTask()
        // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of waiting in
        // the serial queue.
        frameLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        try {
            NativeAdHelper.loadNative(findViewById<LinearLayout>(ViewIds.lnNative), this, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Created on the main thread, so posted runnables run there; it must exist before
        // showVideoAd or onDestroy reads it.
        showFramehandler = Handler();
        showFrameVideoRunnable = Runnable { showRecommendDialog() }
        // nextInt(100) yields 0 to 99, and <= 50 holds for 51 of those values, so with storage
        // permission the dialog is scheduled 51% of the time, 8000 ms later.
        if (NativeAdHelper.hasStoragePermission(applicationContext) && Random().nextInt(100) <= 50) {
            showFramehandler.postDelayed(showFrameVideoRunnable, 8000)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending recommendation and both progress timeouts so none run after the
        // activity is destroyed.
        showFramehandler.removeCallbacksAndMessages(null)
    }

    override fun onFrameClick(framePath: String, frameModel: FrameItem) {
        try {
            // Tapping a frame cancels a recommendation dialog that has not yet appeared.
            showFramehandler.removeCallbacks(showFrameVideoRunnable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        when (frameModel.unlockType) {
            UnlockType.FREE -> selectFrame(frameModel.path)
            UnlockType.VIDEO -> {
                pendingFrame = frameModel
                showVideoAd()
            }
            // VIP frames open VipActivity; any other unlock type is ignored.
            UnlockType.VIP -> VipActivity.launchVip(this)
            else -> {
            }
        }
    }

    /**
     * Mode 0 makes the progress dialog cancelable and mode 1 dismisses it; showVideoAd posts only
     * these two, and any other mode throws.
     */
    private class DelayedFrameTask(private val mode: Int, private val activity: ChooseFrameActivity) : Runnable {
        override fun run() {
            when (mode) {
                0 -> {
                    try {
                        activity.makeDialogCancelable()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                1 -> {
                    try {
                        activity.dismissDialog()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                else -> {
                    throw NullPointerException()
                }
            }
        }
    }

    /**
     * Used as the progress dialog's close callback in showVideoAd.
     */
    private class CloseListener : DialogActivity.CloseCallback {
        override fun onClose() {
            RewardedVideoManager.getInstance().rewardOnClose = false
        }
    }

    /**
     * Dismisses the recommendation dialog without setting recommendHandled.
     */
    private class DismissDialogListener internal constructor(private val dialog: Dialog) : View.OnClickListener {
        override fun onClick(v: View) {
            dialog.dismiss()
        }
    }

    companion object {
        /**
         * Starts this screen from the given activity with an intent that carries no extras.
         */
        fun launch(activity: Activity) {
            val intent = Intent(activity, ChooseFrameActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
