/*
 * Runs the launch screen. It copies remote-config values into AppSettings, starts an interstitial
 * ad load, then imports bundled sticker folders on a background thread while a progress dialog is
 * shown. When the import is done it clears the first-open flag, waits two seconds on a
 * CountDownTimer, opens MainActivity and finishes itself. Back presses are ignored the whole time,
 * and onDestroy cancels the timer so a destroyed splash never launches MainActivity.
 */
package com.weldator.valentineframe.activity

import android.annotation.SuppressLint
import android.os.AsyncTask
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log

import com.weldator.valentineframe.R

import app.moregame.DialogActivity
import app.moregame.FrameData
import app.moregame.StickerDatabase
import android.content.Intent
import app.common.core.remote.RemoteConfigManager
import app.ads.AppSettings
import app.ads.InterstitialManager
import app.frame.core.util.StatusBarUtils
import app.shared.file.util.FileHelper

class SplashScreenActivity : DialogActivity() {

    /**
     * Created only in CopyStickersTask.onPostExecute. It stays null until the import ends, and the
     * safe call in onDestroy handles that case.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Assigned in onPreExecute on the main thread, before doInBackground passes it to every
     * FrameData.start call.
     */
    private lateinit var databaseHelper: StickerDatabase


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark)

        //gg_fb percent
        try {
            // Each config key has its own try block, so a failure reading one key still lets the
            // later keys be stored.
            val r = RemoteConfigManager.getInstance()
            val gg_fb = r.config.getLong("config_gg_fb")
            Log.d("myLog", gg_fb.toString() + " percent")
            // The remote value is a Long and is narrowed with toInt before it is saved as the ad
            // percentage.
            AppSettings.setAdPercent(this, gg_fb.toInt())
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //config_vip
        try {
            val r = RemoteConfigManager.getInstance()
            // Whatever string the lookup returns is stored as the VIP setting. If the lookup
            // throws, no call is made and the earlier stored value remains.
            var str_config_vip = r.config.getString("config_vip")

            if (str_config_vip != "false") {
                AppSettings.setVipConfig(this, str_config_vip)
            } else {
                AppSettings.setVipConfig(
                    this,
                    "false"
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //config_moregame
        try {
            val r = RemoteConfigManager.getInstance()
            // Handled like config_vip: the fetched string is stored, and an exception leaves the
            // stored value unchanged.
            var str_config_moregame = r.config.getString("config_moregame")

            if (str_config_moregame != "false") {
                AppSettings.setMoreGameConfig(
                    this,
                    str_config_moregame
                )
            } else {
                AppSettings.setMoreGameConfig(
                    this,
                    "false"
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // The ad starts loading before the sticker import, so it can load while the import runs.
        InterstitialManager.getInstance().loadRandomAd(this)
        CopyStickersTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Finishing after startActivity removes the splash from the back stack, so back from
     * MainActivity does not return here.
     */
    private fun onSplashFinished(withAds: Boolean) {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * The body is empty, so back is ignored while the import and timer run.
     */
    override fun onBackPressed() {}

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onFinish from starting MainActivity after this activity has been
        // destroyed.
        countDownTimer?.cancel()
    }

    @SuppressLint("StaticFieldLeak")
    private inner class CopyStickersTask : AsyncTask<Void?, Void?, Void?>() {
        override fun onPreExecute() {
            super.onPreExecute()
            databaseHelper = StickerDatabase(applicationContext)
            showProgress(getString(R.string.generate_data))
        }

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg params: Void?): Void? {
            // Each folder is imported only when FileHelper.shouldImport returns true for its asset
            // path. The folders are processed one after another on the same background thread, in
            // this order.
            if (FileHelper.shouldImport(
                    this@SplashScreenActivity,
                    "stickers/valentine1"
                )
            ) {
                FrameData.start(applicationContext, "stickers/valentine1", true, databaseHelper)
            }

            if (FileHelper.shouldImport(
                    this@SplashScreenActivity,
                    "stickers/valentine2"
                )
            ) {
                FrameData.start(applicationContext, "stickers/valentine2", true, databaseHelper)
            }

            if (FileHelper.shouldImport(
                    this@SplashScreenActivity,
                    "stickers/valentine3"
                )
            ) {
                // This folder passes false as the third argument; valentine5, cute and heart also
                // pass false, and the rest pass true.
                FrameData.start(applicationContext, "stickers/valentine3", false, databaseHelper)
            }

            if (FileHelper.shouldImport(
                    this@SplashScreenActivity,
                    "stickers/valentine4"
                )
            ) {
                FrameData.start(applicationContext, "stickers/valentine4", true, databaseHelper)
            }

            if (FileHelper.shouldImport(
                    this@SplashScreenActivity,
                    "stickers/valentine5"
                )
            ) {
                FrameData.start(applicationContext, "stickers/valentine5", false, databaseHelper)
            }

            if (FileHelper.shouldImport(
                    this@SplashScreenActivity,
                    "stickers/valentinetext1"
                )
            ) {
                FrameData.start(
                    applicationContext,
                    "stickers/valentinetext1",
                    true,
                    databaseHelper
                )
            }
            if (FileHelper.shouldImport(
                    this@SplashScreenActivity,
                    "stickers/valentinetext2"
                )
            ) {
                FrameData.start(
                    applicationContext,
                    "stickers/valentinetext2",
                    true,
                    databaseHelper
                )
            }

            if (FileHelper.shouldImport(
                    this@SplashScreenActivity,
                    "stickers/bear"
                )
            ) {
                FrameData.start(
                    applicationContext,
                    "stickers/bear",
                    true,
                    databaseHelper
                )
            }

            if (FileHelper.shouldImport(
                    this@SplashScreenActivity,
                    "stickers/cute"
                )
            ) {
                FrameData.start(
                    applicationContext,
                    "stickers/cute",
                    false,
                    databaseHelper
                )
            }

            if (FileHelper.shouldImport(
                    this@SplashScreenActivity,
                    "stickers/emoji"
                )
            ) {
                FrameData.start(
                    applicationContext,
                    "stickers/emoji",
                    true,
                    databaseHelper
                )
            }

            if (FileHelper.shouldImport(
                    this@SplashScreenActivity,
                    "stickers/heart"
                )
            ) {
                FrameData.start(
                    applicationContext,
                    "stickers/heart",
                    false,
                    databaseHelper
                )
            }

            return null
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            // The first-open flag is cleared only after every import call has returned.
            AppSettings.setFirstOpen(applicationContext, false)
            dismissDialog()
            // With a 2000 ms total and a 1000 ms interval, onTick does nothing, and onFinish opens
            // MainActivity about two seconds after the import ends.
            countDownTimer = object : CountDownTimer(2000, 1000) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    onSplashFinished(true)
                }
            }.start()
        }
    }
}
