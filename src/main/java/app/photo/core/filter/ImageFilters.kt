/*
 * Each filter reads the source's pixels, computes new ones and returns a new ARGB_8888 bitmap,
 * leaving the source untouched. Most filters go through three helpers: mapPixels, the per-pixel
 * loop; colorMatrix, which applies a 4×5 colour matrix; and curve, which looks each channel up in
 * a 256-entry table. Sharpen and fish eye read neighbours from their own copy of the pixels. Alpha
 * is kept everywhere except where a colour matrix row changes it.
 */
package app.photo.core.filter

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ColorMatrix
import app.moregame.model.FilterType
import kotlin.math.hypot
import kotlin.math.pow
import kotlin.math.sqrt
import kotlin.random.Random

/**
 * The photo filters, computed on the pixels of a bitmap into a new one (NONE gives the source).
 */
object ImageFilters {

    /**
     * Returns the same bitmap only for NONE; every other case is a new bitmap.
     */
    fun apply(source: Bitmap, type: FilterType): Bitmap = when (type) {
        FilterType.NONE -> source
        FilterType.AUTO_FIX -> autoFix(source)
        // Spreads values 1.5 times away from 128.
        FilterType.CONTRAST -> colorMatrix(source, contrast(1.5f))
        FilterType.SHARPEN -> sharpen(source)
        // An exponent below 1 lifts shadows while 0 and 255 stay fixed; for example 64 becomes
        // 111.
        FilterType.FILL_LIGHT -> curve(source) { 255 * (it / 255.0).pow(0.6) }
        // Adds 40 to each channel; 230 clamps to 255.
        FilterType.BRIGHTNESS -> colorMatrix(source, scale(1f, 1f, 1f, 40f))
        FilterType.SATURATE -> colorMatrix(source, saturation(1.8f))
        FilterType.GRAIN -> grain(source)
        // Thresholds luma at 128: 128 turns white and 127 turns black.
        FilterType.BLACK_WHITE -> mapPixels(source) { _, _, c -> gray(c, if (luma(c) >= 128) 255 else 0) }
        // Four levels: 0–63 becomes 0, 64–127 becomes 85, 128–191 becomes 170 and 192–255 becomes
        // 255.
        FilterType.POSTERIZE -> curve(source) { (it.toInt() / 64 * 85).toDouble() }
        // postConcat applies the contrast after the saturation, and the vignette comes last.
        FilterType.LOMISH -> vignette(colorMatrix(source, saturation(1.4f).apply { postConcat(contrast(1.3f)) }), 0.9f)
        FilterType.VIGNETTE -> vignette(source, 0.7f)
        FilterType.FISH_EYE -> fishEye(source)
        FilterType.DOCUMENTARY -> colorMatrix(source, saturation(0.3f).apply { postConcat(contrast(1.2f)) })
        FilterType.GRAY_SCALE -> colorMatrix(source, saturation(0f))
        // Each output channel is a weighted sum of red, green and blue. The red and green rows sum
        // above 1, so white becomes (255,255,238).
        FilterType.SEPIA -> colorMatrix(source, ColorMatrix(floatArrayOf(
            0.393f, 0.769f, 0.189f, 0f, 0f,
            0.349f, 0.686f, 0.168f, 0f, 0f,
            0.272f, 0.534f, 0.131f, 0f, 0f,
            0f, 0f, 0f, 1f, 0f
        )))
        FilterType.CROSS_PROCESS -> crossProcess(source)
        // Warms the picture: (200,200,200) becomes (230,200,170).
        FilterType.TEMPERATURE -> colorMatrix(source, scale(1.15f, 1f, 0.85f, 0f))
        FilterType.TINT -> colorMatrix(source, scale(1.1f, 0.85f, 1.1f, 0f))
        // Maps luma onto a ramp: black becomes (40,20,90), white becomes (255,170,200) and luma
        // 128 becomes (147,95,145).
        FilterType.DUE_TONE -> mapPixels(source) { _, _, c ->
            val t = luma(c) / 255f
            Color.argb(Color.alpha(c), (40 + 215 * t).toInt(), (20 + 150 * t).toInt(), (90 + 110 * t).toInt())
        }
        // Each channel becomes 255 minus itself, so 200 becomes 55; the alpha row is identity.
        FilterType.NEGATIVE -> colorMatrix(source, ColorMatrix(floatArrayOf(
            -1f, 0f, 0f, 0f, 255f,
            0f, -1f, 0f, 0f, 255f,
            0f, 0f, -1f, 0f, 255f,
            0f, 0f, 0f, 1f, 0f
        )))
    }

    /**
     * The weights sum to 1000, so the result stays within 0..255; white gives 255.
     */
    private fun luma(c: Int) = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000

    private fun gray(c: Int, v: Int) = Color.argb(Color.alpha(c), v, v, v)

    /**
     * toInt truncates toward zero before limiting, so 255.9 gives 255 and -3.7 gives 0.
     */
    private fun clamp(v: Float) = v.toInt().coerceIn(0, 255)

    private fun contrast(c: Float): ColorMatrix {
        // t keeps 128 fixed. For c = 1.5, t is -64, so 200 becomes 236, 50 becomes 11 and 128
        // stays 128.
        val t = 128 * (1 - c)
        return ColorMatrix(floatArrayOf(c, 0f, 0f, 0f, t, 0f, c, 0f, 0f, t, 0f, 0f, c, 0f, t, 0f, 0f, 0f, 1f, 0f))
    }

    private fun saturation(s: Float) = ColorMatrix().apply { setSaturation(s) }

    /**
     * Multiplies each colour channel and adds add; alpha is unchanged.
     */
    private fun scale(r: Float, g: Float, b: Float, add: Float) =
        ColorMatrix(floatArrayOf(r, 0f, 0f, 0f, add, 0f, g, 0f, 0f, add, 0f, 0f, b, 0f, add, 0f, 0f, 0f, 1f, 0f))

    /** Calls [f] with x, y and colour of each pixel; its results make the new bitmap. */
    private inline fun mapPixels(source: Bitmap, f: (Int, Int, Int) -> Int): Bitmap {
        val width = source.width
        val height = source.height
        // One int per pixel; row y starts at index y*width.
        val pixels = IntArray(width * height)
        source.getPixels(pixels, 0, width, 0, 0, width, height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                val i = y * width + x
                pixels[i] = f(x, y, pixels[i])
            }
        }
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
            setPixels(pixels, 0, width, 0, 0, width, height)
        }
    }

    private fun colorMatrix(source: Bitmap, matrix: ColorMatrix): Bitmap {
        // The array is 4×5 and row-major: rows are red, green, blue and alpha, and column 4 is the
        // offset. Color.argb takes alpha first, so row 3 (m[15..19]) comes first.
        val m = matrix.array
        return mapPixels(source) { _, _, c ->
            val r = Color.red(c).toFloat()
            val g = Color.green(c).toFloat()
            val b = Color.blue(c).toFloat()
            val a = Color.alpha(c).toFloat()
            Color.argb(
                clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]),
                clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]),
                clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]),
                clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14])
            )
        }
    }

    /** Maps each colour channel through [f] (0..255 to 0..255). */
    private inline fun curve(source: Bitmap, f: (Double) -> Double): Bitmap {
        // f runs 256 times, not once per pixel. Limiting to 0..255 matters for autoFix, whose
        // curve goes negative below low and past 255 above high.
        val table = IntArray(256) { f(it.toDouble()).toInt().coerceIn(0, 255) }
        return mapPixels(source) { _, _, c -> Color.argb(Color.alpha(c), table[Color.red(c)], table[Color.green(c)], table[Color.blue(c)]) }
    }

    /** Stretches the range between the darkest and brightest 1% of the pixels to 0..255. */
    private fun autoFix(source: Bitmap): Bitmap {
        val histogram = IntArray(256)
        val pixels = IntArray(source.width * source.height)
        source.getPixels(pixels, 0, source.width, 0, 0, source.width, source.height)
        for (c in pixels) histogram[luma(c)]++
        val cut = pixels.size / 100
        var low = 0
        var count = 0
        // Example: with 50, 40 and 30 pixels at levels 0, 1 and 2 and a cut of 100, the counts
        // reach 90 and stop before level 2, so low is 2.
        while (low < 255 && count + histogram[low] <= cut) count += histogram[low++]
        var high = 255
        count = 0
        // high never passes low, and a range of at least 1 avoids dividing by zero on a
        // single-level picture.
        while (high > low && count + histogram[high] <= cut) count += histogram[high--]
        val range = (high - low).coerceAtLeast(1)
        // Example: with low 20 and high 220, 120 becomes 127, while 10 and 230 clamp to 0 and 255.
        return curve(source) { (it - low) * 255.0 / range }
    }

    private fun sharpen(source: Bitmap): Bitmap {
        val width = source.width
        val height = source.height
        val pixels = IntArray(width * height)
        // Neighbours come from this separate copy, while mapPixels writes into its own array, so
        // sharpened values never feed into later pixels.
        source.getPixels(pixels, 0, width, 0, 0, width, height)
        return mapPixels(source) { x, y, c ->
            val up = pixels[(y - 1).coerceAtLeast(0) * width + x]
            val down = pixels[(y + 1).coerceAtMost(height - 1) * width + x]
            val left = pixels[y * width + (x - 1).coerceAtLeast(0)]
            val right = pixels[y * width + (x + 1).coerceAtMost(width - 1)]
            Color.argb(
                Color.alpha(c),
                sharpened(Color.red(c), Color.red(up), Color.red(down), Color.red(left), Color.red(right)),
                sharpened(Color.green(c), Color.green(up), Color.green(down), Color.green(left), Color.green(right)),
                sharpened(Color.blue(c), Color.blue(up), Color.blue(down), Color.blue(left), Color.blue(right))
            )
        }
    }

    /**
     * Flat areas stay as they are (5c − 4c = c), while a pixel of 100 among neighbours of 80
     * becomes 180.
     */
    private fun sharpened(c: Int, up: Int, down: Int, left: Int, right: Int) = clamp(5f * c - up - down - left - right)

    private fun grain(source: Bitmap): Bitmap {
        // A fixed seed gives the same grain every time for a picture of the same size.
        val random = Random(7)
        return mapPixels(source) { _, _, c ->
            val noise = random.nextInt(-30, 31)
            Color.argb(Color.alpha(c), clamp(Color.red(c) + noise.toFloat()), clamp(Color.green(c) + noise.toFloat()), clamp(Color.blue(c) + noise.toFloat()))
        }
    }

    /** Darkens towards the corners, by up to [strength] of the brightness. */
    private fun vignette(source: Bitmap, strength: Float): Bitmap {
        val cx = source.width / 2f
        val cy = source.height / 2f
        // The centre-to-corner distance, so d is 0 at the centre and 1 at the corners.
        val farthest = hypot(cx, cy)
        return mapPixels(source) { x, y, c ->
            val d = hypot(x - cx, y - cy) / farthest
            // Example at strength 0.7: ×1 at the centre, ×0.825 halfway out and ×0.3 at the
            // corners.
            val k = 1 - strength * d * d
            Color.argb(Color.alpha(c), clamp(Color.red(c) * k), clamp(Color.green(c) * k), clamp(Color.blue(c) * k))
        }
    }

    /** Bulges the picture out from the centre, within the circle that touches the short sides. */
    private fun fishEye(source: Bitmap): Bitmap {
        val width = source.width
        val height = source.height
        val pixels = IntArray(width * height)
        source.getPixels(pixels, 0, width, 0, 0, width, height)
        val cx = width / 2f
        val cy = height / 2f
        // Half the shorter side, so the circle touches the short sides.
        val radius = minOf(cx, cy)
        return mapPixels(source) { x, y, c ->
            val nx = (x - cx) / radius
            val ny = (y - cy) / radius
            val r = hypot(nx, ny)
            // Pixels outside the circle stay as they are. The centre maps to itself and is
            // skipped, since k divides by r.
            if (r >= 1f || r == 0f) {
                c
            } else {
                // Each output pixel takes the source at radius r·k = (r + 1 − √(1−r²))/2. At r =
                // 0.5 that is 0.317, so the middle is enlarged; near r = 1 it approaches 1,
                // meeting the unchanged area smoothly.
                val k = (r + (1 - sqrt(1 - r * r))) / 2 / r
                val sx = (cx + nx * k * radius).toInt().coerceIn(0, width - 1)
                val sy = (cy + ny * k * radius).toInt().coerceIn(0, height - 1)
                // Reads the untouched copy, not the array mapPixels is filling.
                pixels[sy * width + sx]
            }
        }
    }

    /** Film developed in the wrong chemistry: harder reds and greens, lifted and muted blues. */
    private fun crossProcess(source: Bitmap): Bitmap {
        // Spreads around 128 by 1.3: 178 becomes 193, 228 clamps to 255 and 28 clamps to 0.
        val hard = IntArray(256) { clamp((128 + (it - 128) * 1.3f)) }
        // Blue is compressed and lifted: 0 becomes 40 and 255 becomes 218.
        val blue = IntArray(256) { clamp(it * 0.7f + 40) }
        return mapPixels(source) { _, _, c -> Color.argb(Color.alpha(c), hard[Color.red(c)], hard[Color.green(c)], blue[Color.blue(c)]) }
    }
}
