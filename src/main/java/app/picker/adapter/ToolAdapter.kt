/*
 * Shows one square image tile per tool pair, using the pair's Int as the drawable resource and
 * reporting its StickerCategory through listener on click. When showSelection is true, the first
 * tool starts selected and ToolClickListener keeps one selected, drawn with a gradient background;
 * otherwise every tile keeps the plain background and only the callback fires.
 */
package app.picker.adapter

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.moregame.model.StickerCategory
import app.model.ToolItem
import app.moregame.ads.ImageUtils
import com.weldator.valentineframe.R

class ToolAdapter(
    private val activity: Activity,
    private val toolList: ArrayList<Pair<Int, StickerCategory>>,
    val showSelection: Boolean
) : RecyclerView.Adapter<ToolAdapter.ToolViewHolder>() {

    private val items = ArrayList<ToolItem>()
    val selectedItems = ArrayList<ToolItem>()
    @JvmField var listener: OnToolSelectedListener? = null

    init {
        // Guards against an empty list, so no tile starts selected and selectedItems stays empty
        // until the first click.
        if (toolList.isNotEmpty()) {
            toolList.forEach { item ->
                items.add(ToolItem(item, false))
            }

            items[0].selected = true
            selectedItems.add(items[0])
        }
    }

    interface OnToolSelectedListener {
        fun onToolSelected(tool: StickerCategory)
    }

    class ToolViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToolViewHolder {
        return ToolViewHolder(
            ImageView(activity.applicationContext).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
                // Both sizes come from ImageUtils.dp(40), replacing the MATCH_PARENT values set
                // just above.
                layoutParams.height = ImageUtils.dp(40)
                layoutParams.width = ImageUtils.dp(40)
            }
        )
    }

    override fun onBindViewHolder(holder: ToolViewHolder, position: Int) {
        val item = items[position]
        val padding = ImageUtils.dp(8)
        holder.imageView.apply {
            setPadding(padding, padding, padding, padding)
            setImageResource(item.tool.first)
        }

        // With selection hidden, even the selected item gets the plain background.
        if (!showSelection) {
            holder.imageView.setBackgroundResource(R.drawable.edit_image_tool_clicked)
        } else if (item.selected) {
            holder.imageView.setBackgroundResource(R.drawable.gradient_nav_selected)
        } else {
            holder.imageView.setBackgroundResource(R.drawable.edit_image_tool_clicked)
        }

        holder.itemView.setOnClickListener(ToolClickListener(this, item))
    }

    override fun getItemCount(): Int {
        // Equals items.size, since init adds one ToolItem per pair.
        return toolList.size
    }
}
