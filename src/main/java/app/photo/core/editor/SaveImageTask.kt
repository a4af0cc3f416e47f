/*
 * Bridges the two save callbacks: the photo from saveFilter, before any views are drawn on it,
 * comes in through FilterCallback, and the composed picture goes out through the editor's
 * SaveCallback.
 */
package app.photo.core.editor

import android.graphics.Bitmap
import app.moregame.listener.SaveCallback as FilterCallback

/**
 * Takes the photo PhotoEditorView.saveFilter hands over, draws the added views on it as
 * [saveSettings] says and gives the picture to [callback].
 */
class SaveImageTask(
    private val photoEditor: PhotoEditor,
    private val saveSettings: SaveSettings,
    private val callback: SaveCallback
) : FilterCallback {

    override fun onSaved(savedImage: Bitmap) {
        // A render that throws is reported as a failure only, and success is then never reported.
        val picture = try {
            photoEditor.render(savedImage, saveSettings.clearViewsEnabled, saveSettings.transparencyEnabled)
        } catch (e: Exception) {
            callback.onSaveFailed(e)
            return
        }
        callback.onSaveSucceeded(picture)
    }

    override fun onError(e: Exception) {
        callback.onSaveFailed(e)
    }
}
