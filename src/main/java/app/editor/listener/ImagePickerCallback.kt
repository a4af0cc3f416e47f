/*
 * Wraps an ImagePickerActivity so FolderAdapter click handlers can reach that activity.
 */
package app.editor.listener

import com.weldator.valentineframe.activity.editimage.ImagePickerActivity
import app.picker.adapter.FolderAdapter

class ImagePickerCallback(val activity: ImagePickerActivity) :
    FolderAdapter.OnFolderSelectedListener
