/*
 * Toggles selection: only one view shows its box at a time.
 */
package app.photo.core.editor

import android.view.View

/**
 * A tap on an added view selects it (border, close and edit buttons shown, all others hidden); a
 * tap on the selected view unselects it. [edit] is null for stickers.
 */
class TextGestureCallback(
    private val editor: PhotoEditor,
    private val border: View,
    private val close: View,
    private val edit: View?
) : MultiTouchListener.GestureCallback {

    override fun onClick() {
        // Read before clearing, since clearHelperBox hides this close button too; a visible close
        // button means the view is selected.
        val selected = close.visibility == View.VISIBLE
        editor.clearHelperBox()
        if (!selected) editor.showHelperBox(border, close, edit)
    }
}
