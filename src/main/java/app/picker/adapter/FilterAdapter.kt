/*
 * Shows one tile per filter, passing the pair's string to ImageUtils.loadThumbnail at 150 by 150
 * and labelling it from the FilterType name. Each pair is wrapped in a FilterItem with a selected
 * flag; the first starts selected and is recorded in selectedItems. Every bound tile gets a
 * FilterClickListener, which updates the flags and selectedItems, calls notifyDataSetChanged so
 * the darken overlay and check icon follow the new choice, and reports the FilterType to listener.
 */
package app.picker.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.moregame.model.FilterType
import app.moregame.ads.ImageUtils
import com.weldator.valentineframe.R
import com.weldator.valentineframe.customview.FitWidthRelativeLayout

class FilterAdapter(
    private val context: Activity,
    val listener: OnFilterSelectedListener,
    private val filters: ArrayList<Pair<String, FilterType>>
) : RecyclerView.Adapter<FilterAdapter.FilterViewHolder>() {

    private val filterItems = ArrayList<FilterItem>()
    /**
     * Holds the current selection; FilterClickListener keeps it at one entry by dropping the
     * oldest.
     */
    val selectedItems = ArrayList<FilterItem>()

    init {
        filters.forEach { filter ->
            filterItems.add(FilterItem(filter, false))
        }

        // Needs at least one filter: on an empty list this indexing throws
        // IndexOutOfBoundsException.
        filterItems[0].selected = true
        selectedItems.add(filterItems[0])
    }

    class FilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val darkenView: View = itemView.findViewById(R.id.imageTile_selected_darken)
        val selectedIcon: ImageView = itemView.findViewById(R.id.imageTile_selected)
        val imageView: ImageView = itemView.findViewById(R.id.imgFilterView)
        val nameText: TextView = itemView.findViewById(R.id.txtFilterName)
        val layout: FitWidthRelativeLayout = itemView.findViewById(R.id.ll_bg)
    }

    class FilterItem(val filterPair: Pair<String, FilterType>, var selected: Boolean)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.row_filter_view, parent, false
        )
        return FilterViewHolder(view)
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        val item = filterItems[position]

        holder.imageView.setImageBitmap(
            ImageUtils.loadThumbnail(
                holder.itemView.context,
                item.filterPair.first,
                150,
                150
            )
        )

        val screenSize = ImageUtils.screenSize(context)
        // Underscores become spaces, e.g. an enum name SOFT_GLOW shows as "SOFT GLOW".
        val name = item.filterPair.second.name.split("_").joinToString(" ")
        holder.nameText.text = name

        // Tile width is a fraction of the screen's first dimension, e.g. 1080 / 6.5 = 166.15,
        // truncated to 166.
        holder.layout.layoutParams.width = (screenSize[0] / 6.5f).toInt()

        if (item.selected) {
            holder.darkenView.visibility = View.VISIBLE
            holder.selectedIcon.visibility = View.VISIBLE
        } else {
            holder.darkenView.visibility = View.GONE
            holder.selectedIcon.visibility = View.GONE
        }

        holder.itemView.setOnClickListener(FilterClickListener(this, item))
    }

    override fun getItemCount(): Int {
        // Same count as filterItems, which init fills with one entry per pair.
        return filters.size
    }
}
