/*
 * Finds the bounding box of the non-transparent pixels in one pass over a copy of all pixels, then
 * cuts it out with createBitmap.
 */
package imaging.util

import android.graphics.Bitmap

object BitmapProcessor {

    /**
     * Trims the fully transparent margins of a framed picture saved with transparency: the result
     * is the smallest rectangle that holds every pixel whose alpha is not 0. A bitmap with no such
     * margin, or with no visible pixel at all, is returned as it is.
     */
    fun process(bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) return null
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        var left = width
        var top = height
        var right = -1
        var bottom = -1
        for (y in 0 until height) {
            for (x in 0 until width) {
                // ushr 24 leaves the alpha byte as 0 to 255, with no sign.
                if (pixels[y * width + x] ushr 24 != 0) {
                    if (x < left) left = x
                    if (x > right) right = x
                    if (y < top) top = y
                    // Rows come in increasing order, so the last row with a visible pixel is the
                    // bottom.
                    bottom = y
                }
            }
        }
        // right stays -1 only when no pixel is visible.
        if (right < 0 || (left == 0 && top == 0 && right == width - 1 && bottom == height - 1)) {
            return bitmap
        }
        // Example: in a 10x10 bitmap whose only visible pixels are at (2, 3) and (7, 5), the
        // result is 6x3, taken from (2, 3).
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1)
    }
}
