package app.frame.core.util

import android.app.Activity
import androidx.core.content.ContextCompat

class StatusBarUtils {
    companion object {
        fun setStatusBarColor(activity: Activity, colorRes: Int) {
            activity.window.statusBarColor = ContextCompat.getColor(activity, colorRes)
        }
    }
}
