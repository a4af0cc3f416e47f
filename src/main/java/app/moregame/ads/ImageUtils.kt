package app.moregame.ads

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import android.net.Uri
import android.view.View
import app.moregame.Constants
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

class ImageUtils {
    companion object {
        /**
         * [width, height] in pixels.
         */
        fun screenSize(context: Context): Array<Int> {
            val metrics = context.resources.displayMetrics
            return arrayOf(metrics.widthPixels, metrics.heightPixels)
        }

        fun dp(value: Int): Int {
            return (value * Resources.getSystem().displayMetrics.density).toInt()
        }

        /**
         * Turns a size in pixels into sp, the unit TextView.setTextSize takes.
         */
        fun scale(context: Context, size: Float): Float {
            return size / context.resources.displayMetrics.scaledDensity
        }

        fun setViewSize(view: View, width: Int, height: Int) {
            val params = view.layoutParams
            params.width = width
            params.height = height
            view.layoutParams = params
        }

        /**
         * Decodes at most about referenceWidth on each side.
         */
        fun decodeBitmap(context: Context, path: String): Bitmap? {
            return decodeBitmap(path, Constants.referenceWidth, Constants.referenceWidth)
        }

        fun decodeBitmap(path: String, reqWidth: Int, reqHeight: Int): Bitmap? {
            return decodeStream(reqWidth, reqHeight) { FileInputStream(path) }
        }

        fun decodeThumbnail(path: String, width: Int, height: Int): Bitmap? {
            return decodeBitmap(path, width, height)?.let { ThumbnailUtils.extractThumbnail(it, width, height) }
        }

        fun decodeUriBitmap(context: Context, uri: Uri): Bitmap? {
            return decodeStream(Constants.referenceWidth, Constants.referenceWidth) {
                context.contentResolver.openInputStream(uri)
            }
        }

        fun decodeUriThumbnail(context: Context, uri: Uri, size: Int): Bitmap? {
            return decodeStream(size, size) { context.contentResolver.openInputStream(uri) }
                ?.let { ThumbnailUtils.extractThumbnail(it, size, size) }
        }

        fun loadThumbnail(context: Context, assetPath: String, width: Int, height: Int): Bitmap? {
            return decodeStream(width, height) { context.assets.open(assetPath) }
                ?.let { ThumbnailUtils.extractThumbnail(it, width, height) }
        }

        /**
         * The asset scaled to fit inside width x height, keeping its aspect ratio.
         */
        fun loadScaledBitmap(context: Context, assetPath: String, width: Int, height: Int): Bitmap? {
            val bitmap = decodeStream(width, height) { context.assets.open(assetPath) } ?: return null
            val ratio = Math.min(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
            return Bitmap.createScaledBitmap(
                bitmap,
                (bitmap.width * ratio).toInt(),
                (bitmap.height * ratio).toInt(),
                true
            )
        }

        /**
         * Reads the bounds first, then decodes with the largest power-of-two sample size that
         * keeps both sides at least reqWidth x reqHeight. For example 4000x3000 asked at 1000x1000
         * decodes at 2000x1500. Null when the stream can't be opened or decoded.
         */
        private fun decodeStream(reqWidth: Int, reqHeight: Int, open: () -> InputStream?): Bitmap? {
            try {
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                open()?.use { BitmapFactory.decodeStream(it, null, options) }
                var sampleSize = 1
                while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
                    sampleSize *= 2
                }
                options.inSampleSize = sampleSize
                options.inJustDecodeBounds = false
                return open()?.use { BitmapFactory.decodeStream(it, null, options) }
            } catch (e: IOException) {
                e.printStackTrace()
                return null
            }
        }
    }
}
