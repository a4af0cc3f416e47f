/*
 * Shows frame images from the app's assets in a grid, each tile sized to the screen width divided
 * by the configured column count, with a lock badge for VIP or video frames unless the user is
 * VIP. Each bound tile gets a FrameClickHandler, which reports the asset URI and the frame to
 * clickListener on the first tap. It then clears clickEnabled, which blocks later taps on every
 * tile.
 */
package app.picker.adapter

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ads.AppSettings
import app.moregame.ads.ImageUtils
import com.weldator.valentineframe.R.id as ViewIds
import app.moregame.model.FrameItem
import app.moregame.model.UnlockType
import com.bumptech.glide.Glide
import com.weldator.valentineframe.R

class FrameAdapter(
    val activity: Activity,
    val context: Context,
    val frames: ArrayList<FrameItem>
) : RecyclerView.Adapter<FrameAdapter.FrameHolder>() {

    /**
     * Must be set before the first tap, because FrameClickHandler calls it with a non-null
     * assertion.
     */
    var clickListener: FrameClickListener? = null
    /**
     * Shared by every tile's handler and turned false after the first reported click.
     */
    var clickEnabled = true

    override fun getItemCount(): Int {
        return frames!!.size
    }

    override fun onBindViewHolder(holder: FrameHolder, position: Int) {
        val frame = frames[position]
        val scr_width = ImageUtils.screenSize(activity)[0]
        val spanConfig: Int = AppSettings.getGridColumns(activity)
        // Square tile side in pixels, used as Glide's target size so the decoded bitmap fits the
        // cell; for example a 1080-pixel-wide screen with 3 columns gives 360.
        val size = scr_width / spanConfig

        val path = "file:///android_asset/" + frame.path
        Log.i("aaaaaaaaaaaa", path)
        Glide.with(context)
            .load(Uri.parse(path))
            .override(
                size,
                size
            ).into(holder.contentView)

        holder.contentView.setOnClickListener(
            FrameClickHandler(
                this,
                path,
                frame
            )
        )

        // Premium users never see the lock badge
        if (!AppSettings.isVip(activity)) {

            // Each listed branch sets the badge's visibility explicitly, because holders are
            // recycled and may still show a previous frame's badge.
            when (frame.unlockType) {
                UnlockType.FREE -> holder.lock.visibility = View.GONE
                UnlockType.VIP -> {
                    holder.lock.visibility = View.VISIBLE
                    holder.lock.setImageResource(R.drawable.crowns)
                }
                UnlockType.VIDEO -> {
                    holder.lock.visibility = View.VISIBLE
                    holder.lock.setImageResource(R.drawable.ic_video_play)
                }
                else -> {}
            }
        } else {
            holder.lock.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): FrameHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_image_frame, group, false)
        return FrameHolder(view)
    }

    class FrameHolder(view: View) : RecyclerView.ViewHolder(view) {
        val lock: ImageView
        val contentView: ImageView

        init {
            val itemView = view.findViewById<FrameLayout>(ViewIds.myItemView)
            lock = view.findViewById(ViewIds.img_locked)
            contentView = view.findViewById(ViewIds.img_content)

        }
    }

    fun interface FrameClickListener {

        fun onFrameClick(path: String, frame: FrameItem)
    }

}
