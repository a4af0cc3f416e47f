/*
 * Shows a searchable grid of image thumbnails where one tap picks one image. getFilter hands out a
 * single lazily made ValueFilter, which matches each image path against the query ignoring case.
 * The filter swaps its result into filteredImages, the list the grid actually draws, so nothing is
 * shown until a filter has run once. SingleTileClickHandler marks the tapped item, reports its
 * path to listener and clears clickEnabled.
 */
package app.picker.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.moregame.DialogActivity
import com.weldator.valentineframe.R.id as ViewIds
import app.moregame.model.FolderItem
import com.bumptech.glide.Glide
import com.weldator.valentineframe.R
import java.util.Locale

class SingleImagePickerAdapter(
    activity: DialogActivity,
    val context: Context,
    val allImages: ArrayList<FolderItem>
) :
    RecyclerView.Adapter<SingleImagePickerAdapter.SingleTileHolder>(), Filterable {
    var listener: FilterResultListener? = null
    /**
     * Backing list for getItemCount and binding; publishResults replaces it rather than editing
     * it, and it can be the same object as allImages when the query is empty.
     */
    var filteredImages = ArrayList<FolderItem>()
    private var filter: ValueFilter? = null
    /**
     * Cleared after the first pick, so further taps do nothing until it is set true again.
     */
    var clickEnabled = true

    override fun getItemCount(): Int {
        return filteredImages!!.size
    }

    override fun onBindViewHolder(holder: SingleTileHolder, position: Int) {
        val item = filteredImages[position]
        Glide.with(context).load(
            item.path
        ).placeholder(R.drawable.image_preview)

            .override(200, 200)
            .into(holder.thumbnail)

        if (item.isSelect) {
            holder.darkenView.visibility = View.VISIBLE
            holder.checkIcon.visibility = View.VISIBLE
        } else {
            holder.darkenView.visibility = View.GONE
            holder.checkIcon.visibility = View.GONE
        }
        holder.folderName.visibility = View.GONE
        holder.thumbnail.setOnClickListener(SingleTileClickHandler(this, item))
    }

    /**
     * Creates the filter on first use and reuses it, so every query goes through the same
     * instance.
     */
    override fun getFilter(): Filter {
        if (filter == null) {
            filter = ValueFilter()
        }
        return filter!!
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): SingleTileHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_picker_image_tile, group, false)
        return SingleTileHolder(view)
    }

    fun interface FilterResultListener {
        fun onFilterResult(path: String)
    }

    class SingleTileHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView
        val darkenView: View
        val checkIcon: ImageView
        val folderName: TextView

        init {
            thumbnail = view.findViewById(ViewIds.item_imageTile)
            darkenView = view.findViewById(ViewIds.imageTile_selected_darken)
            checkIcon = view.findViewById(ViewIds.imageTile_selected)
            folderName = view.findViewById(ViewIds.tvFolder)
        }
    }

    inner class ValueFilter : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val results = FilterResults()
            // A null or empty query keeps every image; otherwise both sides are uppercased with
            // the default locale, so the query "jpg" keeps a path ending in ".JPG".
            if (constraint != null && constraint.length > 0) {
                val filterList = ArrayList<FolderItem?>()
                var i = 0
                val s = allImages!!.size
                while (i < s) {
                    if (allImages[i].path.uppercase(Locale.getDefault())
                            .contains(constraint.toString().uppercase(Locale.getDefault()))
                    ) {
                        filterList.add(allImages[i])
                    }
                    i++
                }
                results.count = filterList.size
                results.values = filterList
            } else {
                results.count = allImages!!.size
                results.values = allImages
            }
            return results
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            try {
                // Unchecked cast of the filter's values: if it throws, the error is logged and the
                // previous list stays, but the grid is still redrawn.
                filteredImages = results.values as ArrayList<FolderItem>
            } catch (e: Exception) {
                Log.i("aaaaaaa", "dataFilter" + e.message)
            }
            notifyDataSetChanged()
        }
    }
}
