/*
 * Implemented by the screen that owns the PhotoEditor. The counts are addedViews' size after the
 * change, which includes the brush layer once drawing is on. Start and stop come from
 * MultiTouchListener's down and up.
 */
package app.photo.core.editor

import android.view.View
import app.moregame.model.ViewType

/**
 * Told when a view is added to or removed from the photo, when a touch on one starts and stops,
 * and when the edit button of a text is tapped (with that text's values).
 */
interface PhotoEditorListener {
    fun onEditTextChangeListener(rootView: View, text: String, colorCode: Int, textSize: Float, fontIndex: Int, fontStyle: Int, underline: Boolean)
    fun onAddViewListener(viewType: ViewType, numberOfAddedViews: Int)
    fun onRemoveViewListener(viewType: ViewType, numberOfAddedViews: Int)
    fun onStartViewChangeListener(viewType: ViewType)
    fun onStopViewChangeListener(viewType: ViewType)
}
