/*
 * Stacks two full-size ImageViews: the photo at child 0 and the filter preview at child 1, which
 * stays hidden until showFilterView. setSource resets the preview, setFilterEffect renders a
 * filtered copy of sourceBitmap into it, and saveFilter picks whichever bitmap is on screen.
 */
package com.weldator.valentineframe.customview

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import app.moregame.listener.SaveCallback
import app.moregame.model.FilterType
import app.photo.core.filter.ImageFilters

/**
 * The photo being decorated, with a filter preview layer over it. Added views (stickers, texts,
 * the brush layer) go on top of both.
 */
class PhotoEditorView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    val imageView = ImageView(context)
    private val filterView = ImageView(context)
    var sourceBitmap: Bitmap? = null
        private set
    private var filteredBitmap: Bitmap? = null

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        filterView.visibility = GONE
        addView(filterView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Shows [bitmap] as the photo; a filter previewed on the old photo is dropped. */
    fun setSource(bitmap: Bitmap) {
        sourceBitmap = bitmap
        filteredBitmap = null
        imageView.setImageBitmap(bitmap)
        filterView.setImageDrawable(null)
    }

    fun showFilterView() {
        filterView.visibility = VISIBLE
    }

    fun hideFilterView() {
        filterView.visibility = GONE
    }

    /** Previews [filterType] on the photo. */
    fun setFilterEffect(filterType: FilterType) {
        // NONE leaves the preview empty, so the plain photo below shows through. Any other filter
        // needs setSource first, because sourceBitmap!! throws otherwise.
        filteredBitmap = if (filterType == FilterType.NONE) null else ImageFilters.apply(sourceBitmap!!, filterType)
        filterView.setImageBitmap(filteredBitmap)
    }

    /** Hands [callback] the photo as shown: filtered while a filter preview shows, else plain. */
    fun saveFilter(callback: SaveCallback) {
        // A visible preview with no filtered bitmap falls back to the source.
        val bitmap = (if (filterView.visibility == VISIBLE) filteredBitmap else null) ?: sourceBitmap
        // With no photo set, the callback gets onError instead of onSaved.
        if (bitmap != null) callback.onSaved(bitmap) else callback.onError(IllegalStateException("No photo"))
    }
}
