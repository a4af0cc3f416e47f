/*
 * Lists fonts, showing each FontItem's name three times, in normal, italic and bold, all using the
 * font resource held in style. The owning fragment becomes listener only if it implements
 * OnFontSelectedListener, and each row's FontClickListener relies on that to push the font into
 * the fragment. Nothing here tracks a selection.
 */
package app.picker.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.weldator.valentineframe.R

class FontAdapter(
    private val fragment: Fragment,
    private val fonts: List<FontItem>
) : RecyclerView.Adapter<FontAdapter.FontViewHolder>() {

    /**
     * Needs the fragment to be attached when the adapter is built, since context!! throws
     * otherwise.
     */
    private val inflater = LayoutInflater.from(fragment.context!!)
    var listener: OnFontSelectedListener? = null

    interface OnFontSelectedListener

    init {
        if (fragment is OnFontSelectedListener) {
            listener = fragment
        }
    }

    class FontViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val normalText: TextView = view.findViewById(R.id.mTextPreviewNormal)
        val italicText: TextView = view.findViewById(R.id.mTextPreviewItalic)
        val boldText: TextView = view.findViewById(R.id.mTextPreviewBold)
    }

    /**
     * style holds a font resource id passed to ResourcesCompat.getFont, not a Typeface style
     * constant.
     */
    class FontItem(@JvmField val name: String, @JvmField val style: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FontViewHolder {
        val view = inflater.inflate(R.layout.item_font_preview, parent, false)
        return FontViewHolder(view)
    }

    override fun onBindViewHolder(holder: FontViewHolder, position: Int) {
        val fontItem = fonts[position]
        // Reloaded on every bind; the same context!! requirement applies during binding.
        val typeface = ResourcesCompat.getFont(fragment.context!!, fontItem.style)

        
        holder.normalText.apply {
            text = fontItem.name
            setTypeface(typeface, Typeface.NORMAL)
        }
        
        holder.italicText.apply {
            text = fontItem.name
            setTypeface(typeface, Typeface.ITALIC)
        }
        
        holder.boldText.apply {
            text = fontItem.name
            setTypeface(typeface, Typeface.BOLD)
        }

        holder.itemView.setOnClickListener(FontClickListener(this, fontItem))
    }

    override fun getItemCount(): Int = fonts.size
}
