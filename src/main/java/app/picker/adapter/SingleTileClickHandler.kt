/*
 * Tap handler for one tile: the first tap while clickEnabled is true marks the item selected,
 * redraws, sends its path to the listener and blocks later taps.
 */
package app.picker.adapter

import android.view.View
import app.moregame.model.FolderItem

class SingleTileClickHandler(
    private val adapter: SingleImagePickerAdapter,
    private val item: FolderItem
) : View.OnClickListener {
    public override fun onClick(view: View) {
        if (adapter.clickEnabled) {
            item.isSelect = true
            adapter.notifyDataSetChanged()
            adapter.listener!!.onFilterResult(item.path)
            adapter.clickEnabled = false
        }
    }
}
