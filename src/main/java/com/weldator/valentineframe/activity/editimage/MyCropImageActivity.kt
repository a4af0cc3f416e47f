/*
 * Shows the image held in SharedImageHolder in a CropImageView, with rotate, horizontal flip,
 * vertical flip and a toggle that shows or hides the crop overlay. The bitmap is captured when the
 * activity object is constructed, and every crop-mode change resets the crop rectangle to the full
 * image. Saving and back go through ButtonClickListener with codes 0 and 1. Saving stores the
 * cropped result back in the holder.
 */
package com.weldator.valentineframe.activity.editimage

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.weldator.valentineframe.R
import com.weldator.valentineframe.cropperlib.CropImageView

import com.weldator.valentineframe.R.id as ViewIds
import app.moregame.model.SharedImageHolder

class MyCropImageActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Read once at construction, before onCreate runs. setupViews and applyCropMode assert with !!
     * that it is non-null.
     */
    private val originalBitmap: Bitmap? = SharedImageHolder.getInstance().bitmap
    /**
     * Only 0 and 1 occur, because onClick wraps 2 back to 0.
     */
    var cropMode = 0 // 0=crop off, 1=crop on


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_crop_image)

        findViewById<CropImageView>(ViewIds.cropImageView).setImageBitmap(originalBitmap)
        setupViews()
    }

    fun setupViews() {
        // Action 0 saves and finishes; action 1 goes back.
        findViewById<Button>(ViewIds.btn_save).setOnClickListener(ButtonClickListener(0, this))
        findViewById<ImageView>(ViewIds.img_back).setOnClickListener(ButtonClickListener(1, this))

        findViewById<LinearLayout>(ViewIds.nav_rotate).setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.nav_flip_horizon).setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.nav_flip_vertical).setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.nav_crop).setOnClickListener(this)

        // default crop off
        findViewById<CropImageView>(ViewIds.cropImageView).setShowCropOverlay(false)
        // The crop rectangle starts out covering the whole bitmap. For example, an 800x600 image
        // gives Rect(0, 0, 800, 600).
        findViewById<CropImageView>(ViewIds.cropImageView).setCropRect(Rect(0, 0, originalBitmap!!.width, originalBitmap!!.height))
        findViewById<CropImageView>(ViewIds.cropImageView).setAutoZoomEnabled(false)
    }

    /**
     * Rotate and flip act on the view directly, while crop toggles the mode and restyles the crop
     * button.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.nav_rotate -> {
                findViewById<CropImageView>(ViewIds.cropImageView).rotateImage(90)
            }

            R.id.nav_flip_horizon -> {
                findViewById<CropImageView>(ViewIds.cropImageView).flipImageHorizontally()
            }

            R.id.nav_flip_vertical -> {
                findViewById<CropImageView>(ViewIds.cropImageView).flipImageVertically()
            }

            R.id.nav_crop -> {
                // Cycles 0 to 1 to 0, so each tap flips the overlay.
                cropMode++
                if (cropMode == 2) cropMode = 0
                applyCropMode()
            }
        }
    }

    override fun onBackPressed() {
        finish()
    }

    fun applyCropMode() {
        when (cropMode) {
            // Off: the rectangle covers the full image, the overlay is hidden and the button uses
            // the normal text color.
            0 -> { // normal
                findViewById<CropImageView>(ViewIds.cropImageView).setCropRect(Rect(0, 0, originalBitmap!!.width, originalBitmap!!.height))
                findViewById<CropImageView>(ViewIds.cropImageView).setShowCropOverlay(false)
                findViewById<LinearLayout>(ViewIds.nav_crop).setBackgroundResource(R.drawable.item_clicked_ll)
                findViewById<ImageView>(ViewIds.img_crop).setImageResource(R.drawable.ic_crop)
                findViewById<ImageView>(ViewIds.img_crop).setColorFilter(ContextCompat.getColor(applicationContext, R.color.text))
                findViewById<TextView>(ViewIds.txt_crop).setTextColor(ContextCompat.getColor(applicationContext, R.color.text))
            }

            1 -> {
                // On: the rectangle again starts from the full image, the overlay is shown and the
                // button is highlighted in white.
                findViewById<CropImageView>(ViewIds.cropImageView).setCropRect(Rect(0, 0, originalBitmap!!.width, originalBitmap!!.height))
                findViewById<CropImageView>(ViewIds.cropImageView).setShowCropOverlay(true)
                findViewById<LinearLayout>(ViewIds.nav_crop).setBackgroundResource(R.drawable.gradient_nav_selected)
                findViewById<ImageView>(ViewIds.img_crop).setImageResource(R.drawable.ic_crop)
                findViewById<ImageView>(ViewIds.img_crop).setColorFilter(ContextCompat.getColor(applicationContext, R.color.white))
                findViewById<TextView>(ViewIds.txt_crop).setTextColor(ContextCompat.getColor(applicationContext, R.color.white))

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the view's image and crop state when the activity is destroyed.
        findViewById<CropImageView>(ViewIds.cropImageView).clearImage()
        findViewById<CropImageView>(ViewIds.cropImageView).clearState()
        findViewById<CropImageView>(ViewIds.cropImageView).clearAnimation()
        findViewById<CropImageView>(ViewIds.cropImageView).clearFocus()
    }

}
