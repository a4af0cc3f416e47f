/*
 * Routes clicks on the crop screen by a numeric action code. 0 saves the cropped bitmap into
 * SharedImageHolder, broadcasts "changeCropImageSource" and closes the activity. 1 acts like the
 * back button.
 */
package com.weldator.valentineframe.activity.editimage

import android.content.Intent
import android.view.View

import com.weldator.valentineframe.cropperlib.CropImageView

import com.weldator.valentineframe.R.id as ViewIds
import app.moregame.model.SharedImageHolder
import app.ads.InstallHelper

class ButtonClickListener(
    @JvmField val action: Int,
    @JvmField val target: Any
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Both codes cast target to MyCropImageActivity, so any other target type throws
        // ClassCastException. Any action other than 0 or 1 throws.
        when (action) {
            0 -> {
                val activity = target as MyCropImageActivity
                activity.cropMode
                InstallHelper.logEvent(activity.applicationContext, "saveCropImage")

                // update current image
                val bm = activity.findViewById<CropImageView>(ViewIds.cropImageView).getCroppedImage()
                SharedImageHolder.getInstance().bitmap = bm
                activity.sendBroadcast(Intent("changeCropImageSource"))

                activity.finish()
            }

            1 -> {
                (target as MyCropImageActivity).onBackPressed()
            }

            else -> throw NullPointerException()
        }
    }
}
