/*
 * Shows folder images as 200-pixel thumbnails with a multi-select mode. A long press turns
 * selectMode on and adds the item. While selectMode is on, taps toggle an item's isSelect flag and
 * its membership in selectedItems; otherwise a tap goes to listener as a single pick. At bind
 * time, the darken overlay and check icon follow each item's isSelect flag.
 */
package app.picker.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.moregame.DialogActivity
import com.weldator.valentineframe.R.id as ViewIds
import app.moregame.model.FolderItem
import com.bumptech.glide.Glide
import com.weldator.valentineframe.R

class ImagePickerAdapter(
    activity: DialogActivity,
    val context: Context,
    val imageList: ArrayList<FolderItem>
) :
    RecyclerView.Adapter<ImagePickerAdapter.ImageTileHolder>() {
    /**
     * Both click handlers call this with a non-null assertion, so it has to be set before any tap.
     */
    var listener: SelectionListener? = null
    var selectMode = false
    /**
     * The click handlers keep this in step with each item's isSelect flag, and new picks are
     * appended so the list keeps the order they were made in.
     */
    val selectedItems = ArrayList<FolderItem>()

    override fun getItemCount(): Int {
        return imageList!!.size
    }

    override fun onBindViewHolder(holder: ImageTileHolder, position: Int) {
        val item = imageList[position]
        Glide.with(context).load(
            item.path
        ).override(200, 200).into(holder.thumbnail)

        if (item.isSelect) {
            holder.darkenView.visibility = View.VISIBLE
            holder.checkIcon.visibility = View.VISIBLE
        } else {
            holder.darkenView.visibility = View.GONE
            holder.checkIcon.visibility = View.GONE
        }
        holder.folderName.visibility = View.GONE
        holder.thumbnail.setOnClickListener(ImageTileClickHandler(this, item))
        holder.thumbnail.setOnLongClickListener(ImageTileLongClickHandler(this, item))
    }

    /**
     * Resets selectMode and every selected item's flag, redraws, then empties the list. The list
     * is cleared only after the loop, since it is what tells which flags to reset.
     */
    fun clearSelection() {
        selectMode = false
        for (item in selectedItems) {
            item.isSelect = false
        }
        notifyDataSetChanged()
        selectedItems.clear()
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): ImageTileHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_picker_image_tile, group, false)
        return ImageTileHolder(view)
    }

    interface SelectionListener {
        fun onImageSelected(item: FolderItem, selectMode_: Boolean)
        fun onSelectionStarted()
    }

    class ImageTileHolder(view: View) : RecyclerView.ViewHolder(view) {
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
}
