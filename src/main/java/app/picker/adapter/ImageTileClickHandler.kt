/*
 * Handles a tap on a picker tile: in select mode it toggles the item in and out of selectedItems,
 * otherwise it reports a single pick to the listener, and then it redraws all tiles.
 */
package app.picker.adapter

import android.view.View
import app.moregame.model.FolderItem

class ImageTileClickHandler(
    private val adapter: ImagePickerAdapter,
    private val item: FolderItem
) : View.OnClickListener {
    public override fun onClick(view: View) {
        if (adapter.selectMode) {
            if (item.isSelect) {
                adapter.selectedItems.remove(item)
                item.isSelect = false
            } else {
                adapter.selectedItems.add(item)
                item.isSelect = true
            }
        } else {
            adapter.listener!!.onImageSelected(item, adapter.selectMode)
        }
        adapter.notifyDataSetChanged()
    }
}
