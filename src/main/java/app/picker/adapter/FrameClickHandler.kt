/*
 * Click handler for one frame tile: while the adapter's clickEnabled is true, a tap reports the
 * frame and then disables further clicks.
 */
package app.picker.adapter

import android.view.View
import app.moregame.model.FrameItem

class FrameClickHandler(
    private val adapter: FrameAdapter,
    private val path: String,
    private val frame: FrameItem
) : View.OnClickListener {
    public override fun onClick(view: View) {
        if (adapter.clickEnabled) {
            adapter.clickListener!!.onFrameClick(path, frame)
            adapter.clickEnabled = false
        }
    }
}
