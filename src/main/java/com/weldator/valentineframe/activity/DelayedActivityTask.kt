/*
 * Runs one delayed step on MainActivity's wait dialog: type 0 makes it cancelable and type 1
 * dismisses it; MainActivity posts the two 7 s and 30 s after showing that dialog.
 */
package com.weldator.valentineframe.activity

import app.moregame.DialogActivity

internal class DelayedActivityTask(private val type: Int, private val target: Any) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                // target must be a MainActivity, and the cast sits outside the try; any type other
                // than 0 or 1 throws NullPointerException.
                val activity: DialogActivity = target as MainActivity
                try {
                    activity.makeDialogCancelable()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            1 -> {
                val activity: DialogActivity = target as MainActivity
                try {
                    activity.dismissDialog()

                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            else -> throw NullPointerException()
        }
    }
}
