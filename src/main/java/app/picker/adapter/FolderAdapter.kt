/*
 * Shows one tile per FolderItem, with its cover loaded by Glide, a darken overlay and icon when
 * isSelect is true, and a name taken from the folder path. The thumbnail gets a
 * FolderClickListener that moves the single selection through selectedFolders, calls
 * notifyDataSetChanged and filters the image list of the activity held by listener. listener has
 * to be set to an ImagePickerCallback before any tile is tapped.
 */
package app.picker.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.weldator.valentineframe.R.id as ViewIds
import app.moregame.model.FolderItem
import app.moregame.ads.ImageUtils
import com.bumptech.glide.Glide
import com.weldator.valentineframe.R
import java.io.File

class FolderAdapter(
    private val activity: Activity,
    private val folders: ArrayList<FolderItem>,
    private val thumbSize: Int
) : RecyclerView.Adapter<FolderAdapter.FolderViewHolder>() {

    /**
     * Declares no methods; FolderClickListener casts the listener to ImagePickerCallback to reach
     * its activity.
     */
    interface OnFolderSelectedListener

    var listener: OnFolderSelectedListener? = null
    /**
     * Unlike the other adapters, nothing is selected at start; this list fills on the first click.
     */
    val selectedFolders = ArrayList<FolderItem>()

    class FolderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumb: ImageView
        val selectedDarken: View
        val selectedIcon: ImageView
        val folderName: TextView

        init {
            val layout: LinearLayout = view.findViewById(ViewIds.mItemView)
            thumb = view.findViewById(ViewIds.item_imageTile)
            selectedDarken = view.findViewById(ViewIds.imageTile_selected_darken)
            selectedIcon = view.findViewById(ViewIds.imageTile_selected)
            folderName = view.findViewById(ViewIds.tvFolder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
        val view = LayoutInflater.from(activity.applicationContext)
            .inflate(R.layout.item_picker_folder_tile, parent, false)
        return FolderViewHolder(view)
    }

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        val folder = folders[position]

        val screenSize = ImageUtils.screenSize(activity)
        // Integer division splits the screen's first dimension into thumbSize columns, e.g. 1080 /
        // 4 = 270.
        holder.itemView.layoutParams.width = screenSize[0] / thumbSize

        // The placeholder drawable shows until the cover has loaded.
        Glide.with(activity.applicationContext).load(folder.cover)
            .placeholder(R.drawable.image_preview)
            .into(holder.thumb)

        if (folder.isSelect) {

            holder.selectedDarken.visibility = View.VISIBLE
            holder.selectedIcon.visibility = View.VISIBLE
        } else {
            holder.selectedDarken.visibility = View.GONE
            holder.selectedIcon.visibility = View.GONE
        }

        // Last path segment, or the "all images" label when the path has no separator
        val folderName = folder.path.split(File.separator).run {
            // E.g. "/storage/DCIM/Camera" splits into ["", "storage", "DCIM", "Camera"] and yields
            // "Camera".
            if (size > 1) last() else activity.applicationContext.getString(R.string.all_images)
        }

        holder.folderName.text = folderName
        // Only the thumbnail, not the whole row, reacts to taps.
        holder.thumb.setOnClickListener(FolderClickListener(this, folder))
    }

    override fun getItemCount(): Int = folders.size
}
