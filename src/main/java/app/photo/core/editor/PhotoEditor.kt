/*
 * Adds views to the PhotoEditorView: getLayout inflates one and addViewToParent centres it, tags
 * it with its ViewType and records it. MultiTouchListener moves them and TextGestureCallback
 * selects them. Every removal, however it happens, goes through the hierarchy listener set in
 * init, which keeps addedViews and the listener in step. Saving goes from parentView.saveFilter to
 * SaveImageTask, then to render, which draws the tracked views on the photo, and then to the PNG
 * written in saveImage.
 */
package app.photo.core.editor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.moregame.model.ViewType
import app.moregame.model.text.TextStyle
import app.photo.core.view.BrushDrawingView
import com.weldator.valentineframe.R
import com.weldator.valentineframe.customview.PhotoEditorView
import java.io.FileOutputStream
import java.io.IOException

/**
 * Puts stickers, texts and brush strokes on the photo of a PhotoEditorView and saves the composed
 * picture. [addedViews] lists the views on the photo (the brush layer once drawing is on);
 * [redoViews] holds the brush layer while it has strokes to redo.
 */
class PhotoEditor(builder: Builder) {

    private val context: Context = builder.context
    @JvmField val parentView: PhotoEditorView = builder.parentView
    /** The layout the added views are in. */
    @JvmField val editorLayout: ViewGroup = parentView
    @JvmField val imageView: ImageView = parentView.imageView
    @JvmField var deleteView: View? = null
    @JvmField var isTextPinchZoomable = true
    @JvmField val brushDrawingView = BrushDrawingView(context)
    @JvmField val addedViews = ArrayList<View>()
    @JvmField val redoViews = ArrayList<View>()
    @JvmField var onPhotoEditorListener: PhotoEditorListener? = null
    /** The style of the text being added or changed; kept on its text view as the tag. */
    @JvmField var textStyle: TextStyle? = null

    init {
        parentView.clipChildren = builder.clipFrame
        // The tag lets listeners cast the brush layer to ViewType the same way as the other views.
        brushDrawingView.tag = ViewType.BRUSH_DRAWING
        // Removing first and re-adding only while canRedo keeps the brush layer in redoViews at
        // most once.
        brushDrawingView.onStrokesChanged = {
            redoViews.remove(brushDrawingView)
            if (brushDrawingView.canRedo()) redoViews.add(brushDrawingView)
        }
        // The layer sits in parentView from the start but is not in addedViews until drawing is
        // turned on. Until then render and the view counts leave it out.
        parentView.addView(brushDrawingView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        // Every way a view leaves the photo (close button, delete area, clearAll) ends here.
        parentView.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) {}

            override fun onChildViewRemoved(parent: View, child: View) {
                // remove returns false for untracked children, such as the photo view or the brush
                // layer before drawing is on, so only tracked views are reported. The count given
                // is taken after the removal.
                if (addedViews.remove(child)) onPhotoEditorListener?.onRemoveViewListener(child.tag as ViewType, addedViews.size)
            }
        })
    }

    class Builder(@JvmField val context: Context, @JvmField val parentView: PhotoEditorView) {
        /** Added views are cut off at the photo's edges. */
        @JvmField var clipFrame = false
    }

    /** Inflates the view for a text (TEXT) or a sticker (IMAGE, EMOJI), shown selected. */
    fun getLayout(viewType: ViewType): View {
        val layout = if (viewType == ViewType.TEXT) R.layout.view_photo_editor_text else R.layout.view_photo_editor_image
        // Inflated without a parent, so the layout root's own layout params are not applied;
        // addViewToParent supplies WRAP_CONTENT ones.
        val rootView = LayoutInflater.from(context).inflate(layout, null)
        val close = rootView.findViewById<View>(R.id.imgPhotoEditorClose)
        // The hierarchy listener takes it from there, updating addedViews and telling
        // onPhotoEditorListener.
        close.setOnClickListener { parentView.removeView(rootView) }
        showHelperBox(rootView.findViewById(R.id.frmBorder), close, rootView.findViewById(R.id.imgEditText))
        return rootView
    }

    fun addViewToParent(rootView: View, viewType: ViewType) {
        // Runs before the new view is recorded, so the new view keeps the box getLayout showed and
        // is the only one shown selected.
        clearHelperBox()
        // The text view carries the textStyle current at this moment; TextEditClickListener reads
        // it back.
        if (viewType == ViewType.TEXT) rootView.findViewById<TextView>(R.id.tvPhotoEditorText).tag = textStyle
        // MultiTouchListener and the hierarchy listener both cast this tag to ViewType.
        rootView.tag = viewType
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        parentView.addView(rootView, params)
        addedViews.add(rootView)
        // The count includes the new view and, once drawing has been on, the brush layer.
        onPhotoEditorListener?.onAddViewListener(viewType, addedViews.size)
    }

    /** Gives an added text new words and style. */
    fun addText(rootView: View, text: String, styleBuilder: TextStyleBuilder) {
        val textView = rootView.findViewById<TextView>(R.id.tvPhotoEditorText)
        textView.text = text
        styleBuilder.applyStyle(textView)
        // The tag becomes whatever textStyle holds now, so textStyle must be set before this call.
        textView.tag = textStyle
    }

    /** Adds [bitmap] on the photo as a sticker that moves, scales and rotates by touch. */
    fun setSource(bitmap: Bitmap) {
        val rootView = getLayout(ViewType.IMAGE)
        val image = rootView.findViewById<ImageView>(R.id.imgPhotoEditorImage)
        image.setImageBitmap(bitmap)
        // A third of the photo's width, in the sticker's own proportions.
        val width = parentView.width / 3
        image.layoutParams = image.layoutParams.apply {
            this.width = width
            height = width * bitmap.height / bitmap.width
        }
        val multiTouchListener = MultiTouchListener(deleteView, editorLayout, parentView, imageView, true, onPhotoEditorListener)
        multiTouchListener.gestureListener = TextGestureCallback(
            this, rootView.findViewById(R.id.frmBorder), rootView.findViewById(R.id.imgPhotoEditorClose), null
        )
        rootView.setOnTouchListener(multiTouchListener)
        addViewToParent(rootView, ViewType.IMAGE)
    }

    /** Turns drawing on or off; when on, the brush layer comes on top and last in [addedViews]. */
    fun setBrushDrawingMode(brushDrawingMode: Boolean) {
        brushDrawingView.setBrushDrawingMode(brushDrawingMode)
        if (brushDrawingMode) {
            // The front child is drawn last and gets touches first, so strokes go over the added
            // views and the brush takes touches before them.
            parentView.bringChildToFront(brushDrawingView)
            // Remove-then-add keeps a single entry. Turning drawing off leaves the layer tracked
            // and still in front.
            addedViews.remove(brushDrawingView)
            addedViews.add(brushDrawingView)
        }
    }

    /** Removes every added view and stroke. */
    fun clearAll() {
        // A copy is needed because each removeView triggers the hierarchy listener, which removes
        // from addedViews; changing the live list while iterating it would throw
        // ConcurrentModificationException. The brush layer stays in parentView, and only its
        // strokes are cleared.
        for (view in addedViews.toList()) {
            if (view !== brushDrawingView) parentView.removeView(view)
        }
        // Clearing also drops the brush layer's entry, so render skips it until drawing is turned
        // on again.
        addedViews.clear()
        brushDrawingView.clearAll()
    }

    /** Hides the border, close and edit buttons of every added view. */
    fun clearHelperBox() {
        for (view in addedViews) {
            // The brush layer has none of these ids, so its lookups give null and are skipped.
            view.findViewById<View>(R.id.frmBorder)?.background = null
            view.findViewById<View>(R.id.imgPhotoEditorClose)?.visibility = View.INVISIBLE
            view.findViewById<View>(R.id.imgEditText)?.visibility = View.INVISIBLE
        }
    }

    fun showHelperBox(border: View, close: View, edit: View?) {
        // Worked example: at density 3 the border is 6 px wide, with 18 px dashes and 12 px gaps.
        // It has no fill, so the view shows through.
        val density = context.resources.displayMetrics.density
        border.background = GradientDrawable().apply {
            setStroke((2 * density).toInt(), Color.WHITE, 6 * density, 4 * density)
        }
        close.visibility = View.VISIBLE
        edit?.visibility = View.VISIBLE
    }

    /**
     * Draws [photo] with the added views on it, in their order on screen, at the photo's size.
     */
    fun render(photo: Bitmap, clearViews: Boolean, transparency: Boolean): Bitmap {
        // Hides every box so borders and buttons stay out of the picture; they remain hidden
        // afterwards.
        if (clearViews) clearHelperBox()
        val picture = Bitmap.createBitmap(photo.width, photo.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(picture)
        // Without the white fill, transparent parts of the photo stay transparent in the ARGB_8888
        // result.
        if (!transparency) canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(photo, 0f, 0f, null)
        // Converts screen pixels to photo pixels. Example: a 2000×1500 photo on a 1000×750
        // parentView scales ×2, so a view at left 100 is drawn at 200.
        canvas.scale(photo.width.toFloat() / parentView.width, photo.height.toFloat() / parentView.height)
        for (i in 0 until parentView.childCount) {
            val view = parentView.getChildAt(i)
            // Child order is drawing order, so the picture stacks like the screen. Untracked
            // children, such as the photo view already drawn above, are skipped.
            if (view !in addedViews) continue
            canvas.save()
            canvas.translate(view.left.toFloat(), view.top.toFloat())
            // view.matrix holds the translation, scale and rotation the user gave the view, around
            // its pivot.
            canvas.concat(view.matrix)
            view.draw(canvas)
            // Restoring makes each view start again from the shared photo scale.
            canvas.restore()
        }
        return picture
    }

    /** Saves the picture shown (photo, filter preview and added views) as a PNG at [imagePath]. */
    fun saveImage(imagePath: String, callback: SaveCallback) {
        // saveFilter hands the filtered or plain photo to SaveImageTask. It renders with the
        // default settings (boxes cleared, transparency kept) and calls back below.
        parentView.saveFilter(SaveImageTask(this, SaveSettings.Builder().build(), object : SaveCallback {
            override fun onSaveSucceeded(bitmap: Bitmap) {
                try {
                    // PNG is lossless, so the quality of 100 has no effect; use closes the stream
                    // even when compress throws.
                    FileOutputStream(imagePath).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                } catch (e: IOException) {
                    callback.onSaveFailed(e)
                    // Returning here means a failed write is never also reported as a success.
                    return
                }
                callback.onSaveSucceeded(bitmap)
            }

            override fun onSaveFailed(exception: Exception) {
                callback.onSaveFailed(exception)
            }
        }))
    }
}
