/*
 * Drives the sticker and text views the editor adds. On down it notes where the finger is. Each
 * move shifts the view, and with two fingers also scales and rotates it. On up it either reports a
 * tap or just ends. The anchor, span and angle are set only on down and when a finger joins or
 * leaves, and every move is measured against them. The PhotoEditorListener hears when each touch
 * starts and stops.
 */
package app.photo.core.editor

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ImageView
import app.moregame.model.ViewType
import com.weldator.valentineframe.customview.PhotoEditorView
import kotlin.math.atan2
import kotlin.math.hypot

/**
 * Moves an added view with one or two fingers; with two fingers it also scales and rotates it
 * (when [isPinchZoomable]). A touch that does not move is a tap for [gestureListener]. The
 * editor passes no delete target and removes views through their close button.
 *
 * Finger positions are read in the view's own coordinates, so the spot first touched is kept
 * under the fingers: each move shifts the view by how far that spot is from the fingers now.
 */
class MultiTouchListener(
    @Suppress("UNUSED_PARAMETER") deleteView: View?,
    @Suppress("UNUSED_PARAMETER") editorLayout: ViewGroup,
    parentView: PhotoEditorView,
    @Suppress("UNUSED_PARAMETER") imageView: ImageView,
    private val isPinchZoomable: Boolean,
    private val listener: PhotoEditorListener?
) : View.OnTouchListener {

    interface GestureCallback {
        fun onClick()
    }

    /**
     * Set after construction, as PhotoEditor.setSource does with a TextGestureCallback; while it
     * is null, taps are ignored.
     */
    @JvmField var gestureListener: GestureCallback? = null

    /**
     * How far, in pixels, a finger may drift for this device's settings and still count as a tap.
     */
    private val touchSlop = ViewConfiguration.get(parentView.context).scaledTouchSlop
    private var anchorX = 0f
    private var anchorY = 0f
    private var startSpan = 0f
    private var startAngle = 0f
    /**
     * Screen coordinates, because the view's own coordinates shift as the view moves under the
     * finger.
     */
    private var downRawX = 0f
    private var downRawY = 0f
    private var moved = false

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                moved = false
                // The view's tag must be a ViewType, as PhotoEditor.addViewToParent sets it, or
                // the cast below throws.
                start(event, -1)
                listener?.onStartViewChangeListener(view.tag as ViewType)
            }
            // A new finger changes the average, so re-anchoring keeps the view from jumping.
            // Example: one finger at (100,100) and a second at (300,100) move the average to
            // (200,100); without this, the next move would shift the view 100 px.
            MotionEvent.ACTION_POINTER_DOWN -> start(event, -1)
            // The finger lifting is still in this event, so its actionIndex is skipped and the
            // anchor comes from the fingers that stay.
            MotionEvent.ACTION_POINTER_UP -> start(event, event.actionIndex)
            MotionEvent.ACTION_MOVE -> {
                val xs = FloatArray(event.pointerCount) { event.getX(it) }
                val ys = FloatArray(event.pointerCount) { event.getY(it) }
                val shift = floatArrayOf(xs.average().toFloat() - anchorX, ys.average().toFloat() - anchorY)
                // mapVectors applies the view's scale and rotation but not its translation,
                // turning the local shift into parent pixels. Example: on a view scaled ×2, a 20
                // px finger move reads as 10 px locally and becomes 20 px again here.
                view.matrix.mapVectors(shift)
                view.translationX += shift[0]
                view.translationY += shift[1]
                // Span and angle come from the first two fingers only; the average above uses all
                // of them.
                if (xs.size > 1 && isPinchZoomable) {
                    // Positions are local, so once the view is scaled the same fingers measure
                    // startSpan again. Each move therefore multiplies only by the change since the
                    // last one. Example: startSpan 100 and a span of 110 now gives ×1.1, after
                    // which the span reads 100 again.
                    val factor = hypot(xs[1] - xs[0], ys[1] - ys[0]) / startSpan
                    view.scaleX *= factor
                    view.scaleY *= factor
                    // The angle works the same way: after the view turns by the difference, the
                    // local angle is back at startAngle. atan2 gives radians, while rotation takes
                    // degrees.
                    view.rotation += Math.toDegrees((atan2(ys[1] - ys[0], xs[1] - xs[0]) - startAngle).toDouble()).toFloat()
                }
                // Once the first finger has gone past the slop it stays moved until the next down,
                // even if it comes back.
                if (hypot(event.rawX - downRawX, event.rawY - downRawY) > touchSlop) moved = true
            }
            MotionEvent.ACTION_UP -> {
                listener?.onStopViewChangeListener(view.tag as ViewType)
                // A tap only when nothing moved past the slop during the whole gesture.
                if (!moved) {
                    gestureListener?.onClick()
                }
            }
        }
        // Consuming every event, including the down, keeps the rest of the gesture coming to this
        // view.
        return true
    }

    /** Takes the fingers still down (all but [skip]) as the new anchor, span and angle. */
    private fun start(event: MotionEvent, skip: Int) {
        // A skip of -1 matches no index, so every finger counts.
        val xs = (0 until event.pointerCount).filter { it != skip }.map { event.getX(it) }
        val ys = (0 until event.pointerCount).filter { it != skip }.map { event.getY(it) }
        anchorX = xs.average().toFloat()
        anchorY = ys.average().toFloat()
        // With one finger left, the old span and angle are kept but unused until a second finger
        // re-anchors them.
        if (xs.size > 1) {
            startSpan = hypot(xs[1] - xs[0], ys[1] - ys[0])
            startAngle = atan2(ys[1] - ys[0], xs[1] - xs[0])
        }
    }


}
