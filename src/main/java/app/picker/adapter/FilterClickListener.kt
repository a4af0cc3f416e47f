/*
 * Makes the clicked filter the single selection, redraws the whole list, then reports the chosen
 * FilterType. E.g. with [A] selected, clicking B gives [A, B], then A is cleared and removed,
 * leaving [B].
 */
package app.picker.adapter

import android.view.View

class FilterClickListener(
    private val adapter: FilterAdapter,
    private val item: FilterAdapter.FilterItem
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Only the most recently clicked filter stays selected
        adapter.selectedItems.add(item)
        if (adapter.selectedItems.size > 1) {
            adapter.selectedItems[0].selected = false
            adapter.selectedItems.removeAt(0)
        }
        item.selected = true
        adapter.notifyDataSetChanged()

        adapter.listener.onFilterSelected(item.filterPair.second)
    }
}
