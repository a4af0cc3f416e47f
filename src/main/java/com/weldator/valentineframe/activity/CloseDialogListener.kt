/*
 * Click listener that dismisses its dialog; MainActivity uses it for the recommend dialog's close
 * icon.
 */
package com.weldator.valentineframe.activity

import android.app.Dialog
import android.view.View

internal class CloseDialogListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
    }

}
