/*
 * Holds one shared click listener that closes whichever dialog fired it.
 */
package com.weldator.valentineframe.activity

import android.content.DialogInterface

val DismissListener = DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() }
