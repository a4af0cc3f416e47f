/*
 * Click listener that dismisses the dialog it was built with.
 */
package com.weldator.valentineframe.activity

import android.app.Dialog
import android.view.View

class CancelDialogListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
