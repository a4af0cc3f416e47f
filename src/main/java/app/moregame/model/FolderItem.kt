/*
 * A plain holder; isSelect starts false on every new item and is its only mutable field.
 */
package app.moregame.model

import android.graphics.Bitmap

/**
 * An image file, or a folder of images with its cover, as the pickers and the saved-images grid
 * list them.
 */
class FolderItem(val path: String, val isFolder: Boolean, val cover: Bitmap?) {
    var isSelect = false
}
