/*
 * Applies the tapped font to the listening fragment: records its resource id in textStyle, shows
 * its name on fontButton, loads the Typeface and restyles inputEditText with the stored style.
 * Does nothing when listener is null; otherwise listener must be a TextDialogFragment.
 */
package app.picker.adapter

import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.editor.listener.TextDialogFragment

class FontClickListener(
    private val adapter: FontAdapter,
    private val item: FontAdapter.FontItem
) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.listener?.let { listener ->
            val fragment = listener as TextDialogFragment
            fragment.textStyle.fontId = item.style
            fragment.fontButton.text = item.name
            fragment.typeface = ResourcesCompat.getFont(fragment.requireContext(), fragment.textStyle.fontId)
            fragment.inputEditText.apply {
                setTypeface(fragment.typeface, fragment.textStyle.style)

            }
        }
    }
}
