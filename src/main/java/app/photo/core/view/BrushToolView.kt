/*
 * A vertical panel of three seek bars and a colour strip. A single bar listener tells the bars
 * apart by identity and forwards each raw 0 to 100 progress to the PropertiesChangeListener; the
 * strip's choice goes through as a colour int. setmBrusType only toggles visibility, so the
 * children stay in the order size, opacity, eraser, colours at indexes 0 to 3. The listener is
 * read at each event, so events before setPropertiesChangeListener are dropped.
 */
package app.photo.core.view

import android.content.Context
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.picker.adapter.ColorPickerAdapter

/**
 * The brush settings: size and opacity bars (BRUSH), an eraser size bar (ERASER) or a colour strip
 * (COLOR), as setmBrusType chooses. The bars start at the brush layer's own defaults.
 */
class BrushToolView(context: Context) : LinearLayout(context) {

    interface PropertiesChangeListener {
        fun onBrushSizeChanged(progress: Int)
        fun onOpacityChanged(opacity: Int)
        fun onEraserSizeChanged(progress: Int)
        fun onColorChanged(colorCode: Int)
    }

    private var listener: PropertiesChangeListener? = null
    private val sizeBar = SeekBar(context)
    private val opacityBar = SeekBar(context)
    private val eraserBar = SeekBar(context)
    private val colorList = RecyclerView(context)

    init {
        orientation = VERTICAL
        sizeBar.max = 100
        sizeBar.progress = 25
        opacityBar.max = 100
        opacityBar.progress = 100
        eraserBar.max = 100
        eraserBar.progress = 50
        // Fires for progress set in code as well as by the user, because fromUser is not checked.
        val barListener = object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                when (seekBar) {
                    sizeBar -> listener?.onBrushSizeChanged(progress)
                    opacityBar -> listener?.onOpacityChanged(progress)
                    else -> listener?.onEraserSizeChanged(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        }
        sizeBar.setOnSeekBarChangeListener(barListener)
        opacityBar.setOnSeekBarChangeListener(barListener)
        eraserBar.setOnSeekBarChangeListener(barListener)
        colorList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Starts with black selected; black is already first in the adapter's palette, so nothing
        // is inserted.
        colorList.adapter = ColorPickerAdapter(context, Color.BLACK).apply {
            onColorPickerClickListener = object : ColorPickerAdapter.ColorSelectListener {
                override fun onColorSelect(color: Int) {
                    listener?.onColorChanged(color)
                }
            }
        }
        // 16 dp in pixels. At density 3 that is 48 px, so the panel gets 24 px above and below,
        // and each bar gets 48 px on its sides.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(0, padding / 2, 0, padding / 2)
        for (bar in listOf(sizeBar, opacityBar, eraserBar)) {
            bar.setPadding(padding, padding / 2, padding, padding / 2)
            addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        addView(colorList, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Starts in BRUSH mode: the size and opacity bars show, and the eraser bar and colours are
        // hidden.
        setmBrusType(BrushMode.BRUSH)
    }

    fun setPropertiesChangeListener(listener: PropertiesChangeListener) {
        this.listener = listener
    }

    fun setmBrusType(mode: BrushMode) {
        sizeBar.visibility = if (mode == BrushMode.BRUSH) VISIBLE else GONE
        opacityBar.visibility = if (mode == BrushMode.BRUSH) VISIBLE else GONE
        eraserBar.visibility = if (mode == BrushMode.ERASER) VISIBLE else GONE
        colorList.visibility = if (mode == BrushMode.COLOR) VISIBLE else GONE
    }
}
