/*
 * Click handler that finishes the given ChooseFrameActivity when its view is tapped.
 */
package app.editor.listener

import android.view.View
import com.weldator.valentineframe.activity.editimage.ChooseFrameActivity

class FinishClickListener(private val activity: ChooseFrameActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.finish()
    }
}
