/*
 * Holds the shown bitmap, already turned and flipped, along with transform, which maps the
 * original bitmap onto it, and cropRect in shown-bitmap coordinates. Every turn or flip rebuilds
 * the bitmap and maps transform and cropRect through the same step, so a crop set earlier keeps
 * covering the same pixels. updateMatrix refits imageMatrix and inverseMatrix after each change.
 * onDraw uses imageMatrix, and onTouchEvent uses inverseMatrix to turn finger positions into
 * bitmap coordinates. setImageBitmap must come before any turn, flip, cut or drag, since all of
 * them dereference the bitmap.
 */
package com.weldator.valentineframe.cropperlib

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Shows a bitmap fitted in the view, turns and flips it, and, while the crop overlay shows, lets
 * the user drag a crop rectangle: dragging inside moves it, dragging a corner resizes it.
 */
class CropImageView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var bitmap: Bitmap? = null
    // Maps the bitmap given to setImageBitmap onto the turned and flipped one that is shown.
    private val transform = Matrix()
    // The crop rectangle in the shown bitmap's coordinates.
    private val cropRect = RectF()
    private var showCropOverlay = true

    // Maps the shown bitmap onto the view, and back.
    private val imageMatrix = Matrix()
    private val inverseMatrix = Matrix()

    private val density = resources.displayMetrics.density
    /**
     * The hit radius around each corner, in view pixels: 72 px at density 3.
     */
    private val touchRadius = 24 * density
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val dimPaint = Paint().apply { color = 0x99000000.toInt() }
    private val borderPaint = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2 * density
    }
    private val viewCrop = RectF()
    /**
     * Scratch buffer for mapping one touch point.
     */
    private val point = FloatArray(2)
    // -1: no drag, 4: moving, 0..3: resizing by corner (left-top, right-top, right-bottom, left-bottom).
    private var dragMode = -1
    private var lastX = 0f
    private var lastY = 0f

    fun setImageBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
        transform.reset()
        // A null bitmap leaves an empty rectangle at the origin.
        cropRect.set(0f, 0f, (bitmap?.width ?: 0).toFloat(), (bitmap?.height ?: 0).toFloat())
        updateMatrix()
    }

    fun setShowCropOverlay(show: Boolean) {
        showCropOverlay = show
        updateMatrix()
    }

    /** [rect] is in the coordinates of the bitmap given to setImageBitmap; it follows later turns and flips. */
    fun setCropRect(rect: Rect) {
        cropRect.set(rect)
        // Example: after rotateImage(90) on a 60x40 bitmap, rect (0, 0, 30, 20) becomes (20, 0,
        // 40, 30) in the shown 40x60 bitmap.
        transform.mapRect(cropRect)
        updateMatrix()
    }

    /** The view always shows the whole image; the crop screen keeps auto zoom off. */
    @Suppress("UNUSED_PARAMETER")
    fun setAutoZoomEnabled(enabled: Boolean) {
    }

    fun rotateImage(degrees: Int) {
        applyTransform(Matrix().apply { setRotate(degrees.toFloat()) })
    }

    fun flipImageHorizontally() {
        applyTransform(Matrix().apply { setScale(-1f, 1f) })
    }

    fun flipImageVertically() {
        applyTransform(Matrix().apply { setScale(1f, -1f) })
    }

    /** The shown (turned and flipped) bitmap cut to the crop rectangle. */
    fun getCroppedImage(): Bitmap {
        val rect = Rect()
        cropRect.round(rect)
        // Rounds the float rectangle to whole pixels before cutting. Throws when no bitmap is set.
        return Bitmap.createBitmap(bitmap!!, rect.left, rect.top, rect.width(), rect.height())
    }

    fun clearImage() {
        bitmap = null
        invalidate()
    }

    fun clearState() {
        transform.reset()
        // The bitmap stays. An empty rectangle at the origin then leaves the whole view dimmed.
        cropRect.setEmpty()
        invalidate()
    }

    // Replaces the bitmap by its image under step, moved so that it starts at (0, 0); the crop
    // rectangle goes along.
    private fun applyTransform(step: Matrix) {
        // Throws when no bitmap is set.
        val source = bitmap!!
        val bounds = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat())
        step.mapRect(bounds)
        // Example: a 90 degree turn maps a 60x40 bitmap's bounds to (-40, 0, 0, 60). Translating
        // by (40, 0) puts them at (0, 0, 40, 60), so transform and cropRect end up in the new
        // 40x60 bitmap's coordinates.
        step.postTranslate(-bounds.left, -bounds.top)
        bitmap = Bitmap.createBitmap(source, 0, 0, source.width, source.height, step, true)
        // postConcat applies step after the earlier steps, in the same order in which the bitmap
        // was changed.
        transform.postConcat(step)
        step.mapRect(cropRect)
        updateMatrix()
    }

    // Fits the bitmap in the view.
    private fun updateMatrix() {
        // Invalidates before the null check, so a null bitmap still redraws the view empty.
        invalidate()
        val shown = bitmap ?: return
        val area = RectF(0f, 0f, shown.width.toFloat(), shown.height.toFloat())

        // CENTER scales by the smaller of the two ratios and centres the result. A 60x40 bitmap in
        // a 400x300 view scales by 6.67 to 400x267, about 17 px from the top.
        imageMatrix.setRectToRect(area, RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER)
        // The inverse maps touch points back into bitmap coordinates for onTouchEvent.
        imageMatrix.invert(inverseMatrix)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Width and height are 0 until layout, so the fit is redone once the size is known.
        updateMatrix()
    }

    override fun onDraw(canvas: Canvas) {
        val shown = bitmap ?: return
        canvas.drawBitmap(shown, imageMatrix, bitmapPaint)
        if (showCropOverlay) {
            // The crop in view pixels, used for both the dimming and the border.
            imageMatrix.mapRect(viewCrop, cropRect)
            val w = width.toFloat()
            val h = height.toFloat()
            // Four dim bands: full-width strips above and below the crop, and side strips between
            // them, so no area is dimmed twice.
            canvas.drawRect(0f, 0f, w, viewCrop.top, dimPaint)
            canvas.drawRect(0f, viewCrop.bottom, w, h, dimPaint)
            canvas.drawRect(0f, viewCrop.top, viewCrop.left, viewCrop.bottom, dimPaint)
            canvas.drawRect(viewCrop.right, viewCrop.top, w, viewCrop.bottom, dimPaint)
            canvas.drawRect(viewCrop, borderPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without the overlay the view takes no touches.
        if (!showCropOverlay) return false
        point[0] = event.x
        point[1] = event.y
        // From here x and y are in shown-bitmap coordinates. The corner hit tests below use the
        // raw view coordinates.
        inverseMatrix.mapPoints(point)
        val x = point[0]
        val y = point[1]
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                imageMatrix.mapRect(viewCrop, cropRect)
                val corners = floatArrayOf(
                    viewCrop.left, viewCrop.top, viewCrop.right, viewCrop.top,
                    viewCrop.right, viewCrop.bottom, viewCrop.left, viewCrop.bottom
                )
                // Corners are tried in order 0 to 3, so when two are within reach the lower index
                // wins. A touch inside the rectangle but off the corners moves it. Anywhere else
                // the view declines the gesture, so it gets none of that gesture's later events.
                dragMode = (0..3).firstOrNull {
                    Math.hypot((event.x - corners[2 * it]).toDouble(), (event.y - corners[2 * it + 1]).toDouble()) <= touchRadius
                } ?: if (viewCrop.contains(event.x, event.y)) 4 else return false
                lastX = x
                lastY = y
            }
            MotionEvent.ACTION_MOVE -> {
                val shown = bitmap!!
                val maxX = shown.width.toFloat()
                val maxY = shown.height.toFloat()
                // The offset is clamped on each axis so the rectangle stays inside the bitmap.
                // With left 5 and a move of -8, dx becomes -5.
                if (dragMode == 4) {
                    cropRect.offset(
                        (x - lastX).coerceIn(-cropRect.left, maxX - cropRect.right),
                        (y - lastY).coerceIn(-cropRect.top, maxY - cropRect.bottom)
                    )
                    lastX = x
                    lastY = y
                } else {
                    // The rectangle keeps at least twice the touch radius on screen, so its corners stay apart.
                    val min = 2 * touchRadius / imageMatrix.mapRadius(1f)
                    // Corners 0 and 3 move the left edge, and 1 and 2 the right edge. Each edge
                    // stays at least min from the opposite edge and within the bitmap, and the
                    // bitmap bound is applied last.
                    if (dragMode == 0 || dragMode == 3) cropRect.left = x.coerceAtMost(cropRect.right - min).coerceAtLeast(0f)
                    else cropRect.right = x.coerceAtLeast(cropRect.left + min).coerceAtMost(maxX)
                    // Corners 0 and 1 move the top edge, and 2 and 3 the bottom edge.
                    if (dragMode == 0 || dragMode == 1) cropRect.top = y.coerceAtMost(cropRect.bottom - min).coerceAtLeast(0f)
                    else cropRect.bottom = y.coerceAtLeast(cropRect.top + min).coerceAtMost(maxY)
                }
                invalidate()
            }
            // dragMode is not reset here; the next ACTION_DOWN sets it again.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> updateMatrix()
        }
        return true
    }
}
