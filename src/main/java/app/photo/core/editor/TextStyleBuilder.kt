/*
 * Callers fill values, and applyStyle writes them onto a TextView. Size and colour are applied
 * only when present, while the font, style and underline are always reset.
 */
package app.photo.core.editor

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.widget.TextView
import app.moregame.ads.ImageUtils

/**
 * The look of a text view as attribute values: size in pixels (Float), colour (Int), font
 * (Typeface), Typeface style (Int) and underline (Int, 1 or 0).
 */
class TextStyleBuilder(private val context: Context) {

    enum class Attribute {
        SIZE,
        COLOR,
        FONT_FAMILY,
        TEXT_STYLE,
        TEXT_UNDERLINE
    }

    /**
     * Keys left out keep the text view's current size and colour.
     */
    @JvmField val values = HashMap<Attribute, Any>()

    fun withTextSize(size: Float) {
        values[Attribute.SIZE] = size
    }

    fun applyStyle(textView: TextView) {
        // Sized as the text dialog shows it.
        (values[Attribute.SIZE] as Float?)?.let { textView.textSize = ImageUtils.scale(context, it) }
        (values[Attribute.COLOR] as Int?)?.let { textView.setTextColor(it) }
        // A null typeface makes TextView pick its default family in the given style; a missing
        // style means NORMAL.
        textView.setTypeface(values[Attribute.FONT_FAMILY] as Typeface?, values[Attribute.TEXT_STYLE] as Int? ?: Typeface.NORMAL)
        // Compared with a boxed 1. A missing or other value clears the flag, so an underline from
        // an earlier style does not linger.
        textView.paintFlags = if (values[Attribute.TEXT_UNDERLINE] == 1) {
            textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        } else {
            textView.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        }
    }
}
