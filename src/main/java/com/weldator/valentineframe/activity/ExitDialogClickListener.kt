/*
 * Each clickable part of the exit panel gets its own instance. onClick acts on the id fixed at
 * construction and ignores which view was clicked.
 */
package com.weldator.valentineframe.activity

import android.view.View
import com.weldator.valentineframe.R

/**
 * id 0 is the exit panel's background, which only takes the tap so it does not reach the screen
 * below; 1 is cancel, which hides the panel; 2 is yes, which leaves through the exit screen. Any
 * other id throws.
 */
class ExitDialogClickListener(private val id: Int, private val activity: MainActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (id) {
            0 -> {
            }

            1 -> {
                // The !! throws a NullPointerException when the activity finds no panel view.
                activity.findCachedView(R.id.lnDialogExitApp)!!.visibility = View.GONE
            }

            2 -> {
                activity.openExitSplashScreen()
            }

            else -> throw IllegalStateException()
        }
    }
}
