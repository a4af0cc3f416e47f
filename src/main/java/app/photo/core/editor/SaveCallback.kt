/*
 * Called by SaveImageTask once the views are drawn, then by saveImage after writing.
 */
package app.photo.core.editor

import android.graphics.Bitmap

/**
 * The end of a save of the composed picture (photo and added views).
 */
interface SaveCallback {
    fun onSaveSucceeded(bitmap: Bitmap)
    fun onSaveFailed(exception: Exception)
}
