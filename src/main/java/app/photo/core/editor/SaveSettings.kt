/*
 * A settings object built only through Builder.build, which copies the builder's values when it is
 * called. By default views are cleared and transparency is kept, which is what
 * PhotoEditor.saveImage uses.
 */
package app.photo.core.editor

import android.graphics.Bitmap

/**
 * How a picture is saved. clearViewsEnabled hides the borders and buttons of the added views
 * before they are drawn; without transparencyEnabled the picture gets a white background.
 */
class SaveSettings private constructor(builder: Builder) {
    val clearViewsEnabled = builder.clearViewsEnabled
    val transparencyEnabled = builder.transparencyEnabled
    private val processBitmap = builder.processBitmap
    private val quality = builder.quality

    fun isProcessBitmap(): Boolean = processBitmap

    /**
     * Always PNG, whatever the builder holds.
     */
    fun getFormat(): Bitmap.CompressFormat = Bitmap.CompressFormat.PNG

    fun getQuality(): Int = quality

    class Builder {
        /**
         * clearViewsEnabled has no setter, so it is changed by assigning the field directly.
         */
        @JvmField var clearViewsEnabled = true
        @JvmField var transparencyEnabled = true
        internal var processBitmap = false
        internal var quality = 100

        fun setTransparencyEnabled(transparencyEnabled: Boolean) = apply { this.transparencyEnabled = transparencyEnabled }

        fun setProcessBitmap(processBitmap: Boolean) = apply { this.processBitmap = processBitmap }

        fun setQuality(quality: Int) = apply { this.quality = quality }

        fun build() = SaveSettings(this)
    }
}
