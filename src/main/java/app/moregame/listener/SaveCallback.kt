/*
 * Defines the callback for the photo as saved before any added views are drawn on it;
 * SaveImageTask implements it.
 */
package app.moregame.listener

import android.graphics.Bitmap

/**
 * Receives the bitmap PhotoEditorView.saveFilter hands over: the filtered photo, or the plain one
 * when no filter is shown.
 */
interface SaveCallback {
    fun onSaved(savedImage: Bitmap)
    fun onError(e: Exception)
}
