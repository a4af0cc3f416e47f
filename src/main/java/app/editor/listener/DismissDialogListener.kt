/*
 * Shared dialog button handler that closes whichever dialog was clicked.
 */
package app.editor.listener

import android.content.DialogInterface

object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
