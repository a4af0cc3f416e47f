/*
 * Shows a five-star rating screen that saves the chosen rating through AppSettings, redraws the
 * stars from the saved value, and then opens feedback or the store page before closing. onCreate
 * reads the "exitApp" extra, labels the cancel button to match, binds the star views and paints
 * them from the saved count. A star tap saves its value and repaints. After 500 ms the screen
 * routes by rating and closes. Every close, whether by back press, the cancel button or the
 * delayed task, first broadcasts "exitApp" when the extra was true.
 */
package com.weldator.valentineframe.activity.settingactivites

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.weldator.valentineframe.R
import androidx.appcompat.app.AppCompatActivity
import app.ads.InstallHelper
import app.ads.AppSettings
import app.frame.core.util.StatusBarUtils

class CloseAppRateApp : AppCompatActivity() {

    /**
     * Copied from the "exitApp" intent extra in onCreate; it decides both the cancel button's
     * label and whether closing also broadcasts an "exitApp" intent.
     */
    private var exitOnBack= false
    lateinit var lnRateApp : FrameLayout

    lateinit var imgStar1 : ImageView
    lateinit var imgStar2 : ImageView
    lateinit var imgStar3 : ImageView
    lateinit var imgStar4 : ImageView
    lateinit var imgStar5 : ImageView

    private fun bindViews(){
        lnRateApp = findViewById(R.id.lnDialogRateApp)
        imgStar1 = findViewById(R.id.imgStar1Rate)
        imgStar2 = findViewById(R.id.imgStar2Rate)
        imgStar3 = findViewById(R.id.imgStar3Rate)
        imgStar4 = findViewById(R.id.imgStar4Rate)
        imgStar5 = findViewById(R.id.imgStar5Rate)
        lnRateApp.visibility = View.VISIBLE
        // setClick matches a tapped view against the star fields, so these fields must be assigned
        // before any tap can arrive.
        setClick(imgStar1,imgStar2,imgStar3,imgStar4,imgStar5)
    }

    override fun onBackPressed() {
        if(exitOnBack){
            sendBroadcast(Intent("exitApp"))
        }
        finish()
    }

    /**
     * Cleared after the first star tap, so later taps on any star are ignored and only one delayed
     * close is ever scheduled.
     */
    var canClick = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_close_app_rate_app)
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark)

        exitOnBack = intent.getBooleanExtra("exitApp",false)
        if (exitOnBack){
            findViewById<TextView>(R.id.btn_cancel_noti).text = getString(R.string.quit)
        }else{
            findViewById<TextView>(R.id.btn_cancel_noti).text = getString(R.string.later)
        }
        findViewById<TextView>(R.id.btn_cancel_noti).setOnClickListener {
            closeDialog()
        }
        // The cancel button is wired before this block, so the screen can still be closed even if
        // binding or painting throws; the exception is only printed.
        try {
            bindViews()
            updateStarImages()
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    private fun closeDialog(){
        if(exitOnBack){
            sendBroadcast(Intent("exitApp"))
        }
        finish()
    }

    /**
     * Maps the saved count to one of six layouts. For example, a count of 3 shows stars one and
     * two as selected, star three with the level-3 emoticon, and stars four and five as
     * unselected. Any other value leaves the current images unchanged.
     */
    fun updateStarImages(){
        if (AppSettings.getRateAppCount(this) == 0) {
            imgStar1.setImageResource(R.drawable.ic_star_un_selected_2)
            imgStar2.setImageResource(R.drawable.ic_star_un_selected_2)
            imgStar3.setImageResource(R.drawable.ic_star_un_selected_2)
            imgStar4.setImageResource(R.drawable.ic_star_un_selected_2)
            imgStar5.setImageResource(R.drawable.ic_star_un_selected_2)
        }else if (AppSettings.getRateAppCount(this) == 1) {
            imgStar1.setImageResource(R.drawable.emo_level1)
            imgStar2.setImageResource(R.drawable.ic_star_un_selected_2)
            imgStar3.setImageResource(R.drawable.ic_star_un_selected_2)
            imgStar4.setImageResource(R.drawable.ic_star_un_selected_2)
            imgStar5.setImageResource(R.drawable.ic_star_un_selected_2)
        }else if (AppSettings.getRateAppCount(this) == 2) {
            imgStar1.setImageResource(R.drawable.ic_star_selected)
            imgStar2.setImageResource(R.drawable.emo_level2)
            imgStar3.setImageResource(R.drawable.ic_star_un_selected_2)
            imgStar4.setImageResource(R.drawable.ic_star_un_selected_2)
            imgStar5.setImageResource(R.drawable.ic_star_un_selected_2)
        }else if (AppSettings.getRateAppCount(this) == 3) {
            imgStar1.setImageResource(R.drawable.ic_star_selected)
            imgStar2.setImageResource(R.drawable.ic_star_selected)
            imgStar3.setImageResource(R.drawable.emo_level3)
            imgStar4.setImageResource(R.drawable.ic_star_un_selected_2)
            imgStar5.setImageResource(R.drawable.ic_star_un_selected_2)
        }else if (AppSettings.getRateAppCount(this) == 4) {
            imgStar1.setImageResource(R.drawable.ic_star_selected)
            imgStar2.setImageResource(R.drawable.ic_star_selected)
            imgStar3.setImageResource(R.drawable.ic_star_selected)
            imgStar4.setImageResource(R.drawable.emo_level4)
            imgStar5.setImageResource(R.drawable.ic_star_un_selected_2)
        }else if (AppSettings.getRateAppCount(this) == 5) {
            imgStar1.setImageResource(R.drawable.ic_star_selected)
            imgStar2.setImageResource(R.drawable.ic_star_selected)
            imgStar3.setImageResource(R.drawable.ic_star_selected)
            imgStar4.setImageResource(R.drawable.ic_star_selected)
            imgStar5.setImageResource(R.drawable.emo_level5)
        }
    }

    // Each star stores its rating once; the screen closes after a short delay.
    private fun setClick(vararg views: View) {
        for (v in views) {
            v.setOnClickListener {
                if (canClick) {
                    // Views compare by identity here, so each of the first four stars matches only
                    // itself; any other view passed in is saved as 5.
                    when (v) {
                        imgStar1 -> {
                            AppSettings.setRateAppCount(this, 1)
                        }

                        imgStar2 -> {
                            AppSettings.setRateAppCount(this, 2)

                        }

                        imgStar3 -> {
                            AppSettings.setRateAppCount(this, 3)
                        }

                        imgStar4 -> {
                            AppSettings.setRateAppCount(this, 4)
                        }

                        else -> {
                            AppSettings.setRateAppCount(this, 5)
                        }
                    }
                    updateStarImages()
                    // The 500 ms delay leaves the repainted stars visible briefly before the
                    // screen moves on. The Handler takes the looper of the thread running the
                    // click listener.
                    Handler().postDelayed({
                        // Ratings of 1 to 3 go to feedback, and ratings of 4 or 5 open the store
                        // page for this app's own package name.
                        if (v == imgStar1 || v == imgStar2 || v == imgStar3) {
                            InstallHelper.sendFeedback(this)
                        } else {
                            InstallHelper.openStorePage(
                                this,
                                packageName
                            )
                        }
                        closeDialog()
                    }, 500)
                    // This is cleared only after the delayed task is posted, so it blocks repeat
                    // taps but does not cancel the pending close.
                    canClick = false
                }
            }
        }
    }
}
