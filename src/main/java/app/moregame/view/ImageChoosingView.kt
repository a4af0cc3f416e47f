package app.moregame.view

import android.content.Context
import android.widget.RelativeLayout

/**
 * Holds the user's photo on the frame screen. It lies under the frame image, and a photo moved
 * past its edges is clipped.
 */
class ImageChoosingView(context: Context) : RelativeLayout(context)
