package app.moregame.editor

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import app.moregame.model.ViewType
import app.moregame.view.ImageChoosingView

/**
 * Holds the photo views of the frame screen: they are added to [container], the view that lies
 * under the frame image.
 */
class FrameEditor(builder: Builder) {

    val context: Context = builder.context
    val container: ImageChoosingView = builder.imageChoosingView
    val inflater: LayoutInflater = LayoutInflater.from(context)
    val views = ArrayList<View>()
    var currentView: View? = null
    var listener: ViewListener? = null

    // The area a photo's centre is kept in, refreshed from the container's size before each check.
    val imageRect = Rect()
    val sizeCallback = ImageTouchListener.SizeCallback { bounds ->
        bounds.set(0, 0, container.width, container.height)
    }

    class Builder(val context: Context, val imageChoosingView: ImageChoosingView)

    interface ViewListener {
        fun notifyViewAdded(viewType: ViewType, count: Int)
        fun notifyViewRemoved(viewType: ViewType, count: Int)
    }
}
