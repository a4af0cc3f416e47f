package app.moregame.editor

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.weldator.valentineframe.R

/**
 * Marks the touched photo: it becomes the editor's current view and [border] shows a dashed
 * outline until the touch ends.
 */
class FrameBorderCallback(private val frameEditor: FrameEditor, private val border: FrameLayout) {

    fun onTouchStart(view: View) {
        frameEditor.currentView = view
        val density = view.resources.displayMetrics.density
        border.background = GradientDrawable().apply {
            setStroke((2 * density).toInt(), ContextCompat.getColor(view.context, R.color.color_2), 6 * density, 4 * density)
        }
    }

    fun onTouchEnd() {
        border.background = null
    }
}
