/*
 * Gives each palette colour a plain View with an oval GradientDrawable background, so a swatch's
 * colour can be read back from that drawable. A click records the colour as selected, rebinds the
 * whole list so the ring moves, and then tells the listener. The palette can grow by one entry,
 * and only in init.
 */
package app.picker.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A strip of round colour swatches; the selected one has a thick ring. [initialColor] is selected
 * first, and is put at the front when it is not in the palette.
 */
class ColorPickerAdapter(private val context: Context, initialColor: Int) :
    RecyclerView.Adapter<ColorPickerAdapter.ColorViewHolder>() {

    interface ColorSelectListener {
        fun onColorSelect(color: Int)
    }

    @JvmField var onColorPickerClickListener: ColorSelectListener? = null

    private val colors = arrayListOf(
        Color.BLACK, Color.WHITE, 0xFFE53935.toInt(), 0xFFD81B60.toInt(), 0xFFFF80AB.toInt(),
        0xFF8E24AA.toInt(), 0xFF3949AB.toInt(), 0xFF1E88E5.toInt(), 0xFF00ACC1.toInt(),
        0xFF43A047.toInt(), 0xFFFDD835.toInt(), 0xFFFB8C00.toInt(), 0xFF6D4C41.toInt(), 0xFF757575.toInt()
    )
    /**
     * Compared by value in onBindViewHolder, so every swatch equal to it gets the thick ring.
     */
    private var selectedColor = initialColor

    init {
        if (initialColor !in colors) colors.add(0, initialColor)
    }

    class ColorViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        /**
         * 36 dp squares with 4 dp margins, so each swatch takes 44 dp. At density 3 that is 108 px
         * plus 12 px on each side.
         */
        val density = context.resources.displayMetrics.density
        val view = View(context)
        view.layoutParams = RecyclerView.LayoutParams((36 * density).toInt(), (36 * density).toInt()).apply {
            val margin = (4 * density).toInt()
            setMargins(margin, margin, margin, margin)
        }
        return ColorViewHolder(view)
    }

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        val color = colors[position]
        val density = context.resources.displayMetrics.density
        holder.itemView.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
            // The selected swatch gets a 3 dp dark grey ring. The others get a light grey ring
            // density.toInt() pixels wide, which is 3 px at density 3.
            if (color == selectedColor) setStroke((3 * density).toInt(), Color.DKGRAY)
            else setStroke(density.toInt(), Color.LTGRAY)
        }
        holder.itemView.setOnClickListener {
            selectedColor = color
            // Rebinds every row, so the old selection is redrawn with the thin ring.
            notifyDataSetChanged()
            onColorPickerClickListener?.onColorSelect(color)
        }
    }

    override fun getItemCount(): Int = colors.size
}
