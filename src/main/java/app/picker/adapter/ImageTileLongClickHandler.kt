package app.picker.adapter

import android.view.View
import app.moregame.model.FolderItem

class ImageTileLongClickHandler(
    private val adapter: ImagePickerAdapter,
    private val item: FolderItem
) : View.OnLongClickListener {
    /**
     * Enters select mode with this item selected. A long press on an item already selected adds it
     * to selectedItems a second time. Returning true consumes the press, so no click follows.
     */
    public override fun onLongClick(view: View): Boolean {
        adapter.selectMode = true
        item.isSelect = true
        adapter.notifyDataSetChanged()
        adapter.selectedItems.add(item)
        adapter.listener!!.onSelectionStarted()
        return true
    }
}
