/*
 * Keeps every stroke as a path paired with its own paint and replays them all in onDraw inside a
 * separate layer. Touches build the newest stroke while drawing mode is on. undo and redo move
 * strokes between two stacks, and any new stroke empties the redo stack. The setters only change
 * what the next stroke will use, and all of them except setBrushEraserSize switch back from
 * erasing to brushing. Listeners hear of changes through onStrokesChanged once a stroke ends or
 * the stacks change.
 */
package app.photo.core.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.MotionEvent
import android.view.View

/**
 * The brush layer over the photo. While drawing is on, each touch draws one stroke with the
 * current size, opacity and colour, or, after brushEraser(), erases what the strokes under it
 * drew. undo() and redo() step through the strokes.
 */
class BrushDrawingView(context: Context) : View(context) {

    /**
     * A paint for each stroke freezes its size, colour and mode, so later setter calls leave
     * earlier strokes as they were drawn.
     */
    private class Stroke(val path: Path, val paint: Paint)

    private val strokes = ArrayList<Stroke>()
    /**
     * Strokes taken off by undo, newest last. After undoing B and then A, redo gives back A first.
     */
    private val redoStrokes = ArrayList<Stroke>()
    /**
     * The stroke under the finger; null between gestures.
     */
    private var current: Stroke? = null
    private var drawingMode = false
    private var eraser = false
    private var brushSize = 25f
    private var eraserSize = 50f
    private var opacity = 255
    private var brushColor = Color.BLACK

    /** Called when strokes were added, undone, redone or cleared. */
    var onStrokesChanged: (() -> Unit)? = null

    fun setBrushDrawingMode(brushDrawingMode: Boolean) {
        drawingMode = brushDrawingMode
        eraser = false
    }

    fun setBrushSize(size: Float) {
        brushSize = size
        eraser = false
    }

    fun setOpacity(opacity: Int) {
        this.opacity = opacity
        eraser = false
    }

    fun setBrushColor(color: Int) {
        brushColor = color
        eraser = false
    }

    fun setBrushEraserSize(size: Float) {
        eraserSize = size
    }

    /**
     * Leaves size, opacity and colour as they are. The next setter call, other than
     * setBrushEraserSize, ends erasing.
     */
    fun brushEraser() {
        drawingMode = true
        eraser = true
    }

    fun undo() {
        if (strokes.isEmpty()) return
        redoStrokes.add(strokes.removeAt(strokes.size - 1))
        changed()
    }

    fun redo() {
        if (redoStrokes.isEmpty()) return
        strokes.add(redoStrokes.removeAt(redoStrokes.size - 1))
        changed()
    }

    fun canRedo() = redoStrokes.isNotEmpty()

    fun clearAll() {
        strokes.clear()
        redoStrokes.clear()
        changed()
    }

    private fun changed() {
        invalidate()
        onStrokesChanged?.invoke()
    }

    override fun onDraw(canvas: Canvas) {
        // A layer of its own, so the eraser clears strokes and not what lies under this view.
        val layer = canvas.saveLayer(null, null)
        for (stroke in strokes) canvas.drawPath(stroke.path, stroke.paint)
        canvas.restoreToCount(layer)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false lets touches reach the views below while drawing is off.
        if (!drawingMode) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.STROKE
                    strokeJoin = Paint.Join.ROUND
                    strokeCap = Paint.Cap.ROUND
                    if (eraser) {
                        strokeWidth = eraserSize
                        // CLEAR wipes the layer's pixels under the path instead of painting on
                        // them.
                        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                    } else {
                        strokeWidth = brushSize
                        color = brushColor
                        // Set after color, because setting the colour also sets the alpha from it.
                        alpha = opacity
                    }
                }
                val path = Path()
                path.moveTo(event.x, event.y)
                // The zero-length segment makes a tap with no move leave a round dot.
                path.lineTo(event.x, event.y)
                // Added at once, so the stroke shows while the finger is still moving.
                current = Stroke(path, paint).also { strokes.add(it) }
                // A new stroke ends the redo history.
                redoStrokes.clear()
            }
            MotionEvent.ACTION_MOVE -> current?.path?.lineTo(event.x, event.y)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                current = null
                // Listeners hear of a new stroke only once it ends.
                onStrokesChanged?.invoke()
            }
        }
        invalidate()
        return true
    }
}
