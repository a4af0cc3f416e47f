package com.weldator.valentineframe.activity

import android.os.Bundle
import android.os.Handler
import app.frame.core.util.AppState
import app.frame.core.util.StatusBarUtils
import com.weldator.valentineframe.R
import h.b.k.l_2

class ExitSplashScreenActivity : l_2() {

    val splashDelay = 2000L // 2 giây

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_exit_splash_screen)

        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark)

        AppState.setActive(false)

        Handler().postDelayed(
            {
                finish()
            }, splashDelay
        )
    }

    override fun onBackPressed() {}
}
