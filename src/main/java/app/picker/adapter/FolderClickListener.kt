/*
 * Makes the tapped folder the only selected one, redraws the list, then passes the folder path to
 * the filter of the activity's imageAdapter. listener must be non-null and an ImagePickerCallback,
 * or the !! and the cast throw.
 */
package app.picker.adapter

import android.view.View
import app.editor.listener.ImagePickerCallback
import app.moregame.model.FolderItem

class FolderClickListener(
    private val adapter: FolderAdapter,
    private val folder: FolderItem
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Only the most recently clicked folder stays selected
        adapter.selectedFolders.add(folder)
        if (adapter.selectedFolders.size > 1) {
            adapter.selectedFolders[0].isSelect = false
            adapter.selectedFolders.removeAt(0)
        }
        folder.isSelect = true

        adapter.notifyDataSetChanged()

        (adapter.listener!! as ImagePickerCallback).activity.let { activity ->
            activity.imageAdapter.filter.filter(folder.path)
        }
    }
}
