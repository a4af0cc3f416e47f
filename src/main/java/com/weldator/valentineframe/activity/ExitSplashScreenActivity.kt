/*
 * Shows a short exit layout, marks the shared image holder inactive, then closes itself after
 * splashDelay; the back button does nothing, so it cannot end the wait early.
 */
package com.weldator.valentineframe.activity

import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import app.frame.core.util.StatusBarUtils
import app.moregame.model.SharedImageHolder
import com.weldator.valentineframe.R

class ExitSplashScreenActivity : AppCompatActivity() {

    val splashDelay = 2000L // 2 giây

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_exit_splash_screen)

        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark)

        SharedImageHolder.getInstance().setActive(false)


        // Handler() binds to the main looper here, so finish() runs on the UI thread once
        // splashDelay has passed.
        Handler().postDelayed(
            {
                finish()
            }, splashDelay
        )
    }

    override fun onBackPressed() {}
}
