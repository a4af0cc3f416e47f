/*
 * Builds a sticker grid by hand, without a layout file. Each tile is a FrameLayout holding the
 * sticker image and a lock badge. Glide loads the sticker from the assets when the tile is bound.
 * On a tap, the same asset is decoded again at full size for the listener.
 */
package app.photo.core.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.moregame.model.StickerModel
import com.bumptech.glide.Glide
import com.weldator.valentineframe.R

/**
 * Square tiles of the stickers in the assets, a badge on the locked ones. A tap decodes the
 * sticker and hands it to [listener].
 */
class StickerAdapter(
    private val activity: Activity,
    private val listener: OnStickerSelectedListener,
    private val stickers: ArrayList<StickerModel>
) : RecyclerView.Adapter<StickerAdapter.StickerViewHolder>() {

    /**
     * Called for locked stickers too: the tap handler never looks at unlocked, so the listener
     * decides what a locked one does.
     */
    interface OnStickerSelectedListener {
        fun onBitmapUpdated(bitmap: Bitmap, stickerModel: StickerModel)
    }

    /**
     * Keeps the image and badge views so binding needs no lookups.
     */
    class StickerViewHolder(view: FrameLayout, val image: ImageView, val lock: ImageView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerViewHolder {
        // Eight tiles across, as the sticker grid has eight columns.
        val size = parent.measuredWidth / 8
        /**
         * Worked example: a parent 800 px wide gives tiles 100 px tall, with 10 px padding and a
         * 33 px badge.
         */
        val padding = size / 10
        val image = ImageView(activity)
        image.setPadding(padding, padding, padding, padding)
        val lock = ImageView(activity)
        lock.setImageResource(R.drawable.crowns)
        val tile = FrameLayout(activity)
        /**
         * The width fills the grid cell and the height equals a cell's width, so each tile comes
         * out square.
         */
        tile.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, size)
        tile.addView(image, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        /**
         * Added after the image, so the badge is drawn over it in the top end corner.
         */
        tile.addView(lock, FrameLayout.LayoutParams(size / 3, size / 3, Gravity.TOP or Gravity.END))
        return StickerViewHolder(tile, image, lock)
    }

    override fun onBindViewHolder(holder: StickerViewHolder, position: Int) {
        val sticker = stickers[position]
        Glide.with(activity).load(Uri.parse("file:///android_asset/" + sticker.path)).into(holder.image)
        holder.lock.visibility = if (sticker.unlocked) ImageView.GONE else ImageView.VISIBLE
        // Set again on every bind, so a recycled tile reports the sticker it now shows, not the
        // one it showed before.
        holder.itemView.setOnClickListener {
            // The stream is closed by use after the decode, even when decoding throws.
            val bitmap = activity.assets.open(sticker.path).use { BitmapFactory.decodeStream(it) }
            listener.onBitmapUpdated(bitmap, sticker)
        }
    }

    override fun getItemCount(): Int = stickers.size
}
