package app.picker.adapter

import android.view.View
import app.moregame.model.FolderItem

class ImageTileLongClickHandler(
    private val adapter: ImagePickerAdapter,
    private val item: FolderItem
) : View.OnLongClickListener {
    /**
     * Enters select mode with this item selected. A long press on an item already selected leaves
     * selectedItems as it is. Returning true consumes the press, so no click follows.
     */
    public override fun onLongClick(view: View): Boolean {
        adapter.selectMode = true
        item.isSelect = true
        adapter.notifyDataSetChanged()
        if (!adapter.selectedItems.contains(item)) adapter.selectedItems.add(item)
        adapter.listener!!.onSelectionStarted()
        return true
    }
}
