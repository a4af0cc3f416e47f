/*
 * Updates the single selection only when the adapter shows selection, then reports the tool's
 * StickerCategory if listener is set. Clicking the already selected item adds it twice, clears and
 * removes the first copy, then marks it selected again.
 */
package app.picker.adapter

import android.view.View
import app.model.ToolItem

class ToolClickListener(
    private val adapter: ToolAdapter,
    private val item: ToolItem
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (adapter.showSelection) {
            // Only the most recently clicked item stays selected
            adapter.selectedItems.add(item)
            if (adapter.selectedItems.size > 1) {
                adapter.selectedItems[0].selected = false
                adapter.selectedItems.removeAt(0)
            }
            item.selected = true
            adapter.notifyDataSetChanged()
        }

        adapter.listener?.onToolSelected(item.tool.second)
    }
}
