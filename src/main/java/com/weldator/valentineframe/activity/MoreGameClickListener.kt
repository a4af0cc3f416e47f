/*
 * Handles the more-games header labels on MainActivity: id 0 opens the developer page named by
 * PLAY_STORE_DEV_NAME, id 1 hides the section. context must be a MainActivity, and any other id
 * throws NullPointerException.
 */
package com.weldator.valentineframe.activity

import android.app.Activity
import android.view.View
import app.ads.InstallHelper
import com.weldator.valentineframe.R

class MoreGameClickListener(private val id: Int, private val context: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (id) {
            0 -> {
                val context: Activity = this.context as MainActivity
                val str = context.getString(R.string.PLAY_STORE_DEV_NAME)
                InstallHelper.openDeveloperPage(context, str)

            }
            1 -> {
                (this.context as MainActivity).lnMoregame.visibility = View.GONE
            }
            else -> throw NullPointerException()
        }
    }
}
