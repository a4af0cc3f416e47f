/*
 * Reads the style from the text view's tag on each tap, so the dialog always gets the values last
 * stored there.
 */
package app.photo.core.editor

import android.view.View
import android.widget.TextView
import app.moregame.model.text.TextStyle
import com.weldator.valentineframe.R

/**
 * The edit button of an added text: hands that text's own style (kept as the text view's tag) to
 * the listener, which reopens the text dialog with it.
 */
class TextEditClickListener(private val editor: PhotoEditor, private val textRootView: View) : View.OnClickListener {

    override fun onClick(view: View) {
        // The tag is set by addViewToParent and addText and must be a TextStyle, or this cast
        // throws.
        val style = textRootView.findViewById<TextView>(R.id.tvPhotoEditorText).tag as TextStyle
        // With no listener set, the tap does nothing.
        editor.onPhotoEditorListener?.onEditTextChangeListener(
            textRootView, style.text, style.color, style.textSize, style.fontId, style.style, style.underline
        )
    }
}
