/*
 * Static catalog of bundled content, held in the DataProvider companion so callers need no
 * instance. It supplies filter previews, frame images with their unlock type, string resource ids
 * for frame, sticker and notification texts, and sticker category thumbnails. Most getters build a
 * fresh list on every call. Only frames is shared state: pickRandomFrame fills it lazily and draws
 * one item per call. Sticker assets reach StickerDatabase through start, which turns the files of
 * an asset folder into database rows.
 */
package app.moregame

import android.content.Context
import app.moregame.model.FilterType
import app.moregame.model.FrameItem
import app.moregame.model.StickerCategory
import app.moregame.model.StickerModel
import app.moregame.model.UnlockType
import com.weldator.valentineframe.R

class FrameData {
    companion object DataProvider {

        /**
         * Pool of frames not yet drawn. It is null until the first pickRandomFrame call, and each
         * draw shrinks it by one.
         */
        var frames: ArrayList<FrameItem>? = null

        /**
         * Pairs each filter's preview image path in assets with its FilterType. The list is
         * rebuilt in this fixed order on every call, 21 entries in all.
         */
        fun getFilterList(): ArrayList<Pair<String, FilterType>> {
            val list = ArrayList<Pair<String, FilterType>>()
            list.add(Pair("filters/original.jpg", FilterType.NONE))
            list.add(Pair("filters/auto_fix.jpg", FilterType.AUTO_FIX))
            list.add(Pair("filters/contrast.jpg", FilterType.CONTRAST))
            list.add(Pair("filters/sharpen.jpg", FilterType.SHARPEN))
            list.add(Pair("filters/fill_light.jpg", FilterType.FILL_LIGHT))
            list.add(Pair("filters/brightness.jpg", FilterType.BRIGHTNESS))
            list.add(Pair("filters/saturate.jpg", FilterType.SATURATE))
            list.add(Pair("filters/grain.jpg", FilterType.GRAIN))

            list.add(Pair("filters/b_n_w.jpg", FilterType.BLACK_WHITE))
            list.add(Pair("filters/posterize.jpg", FilterType.POSTERIZE))
            list.add(Pair("filters/lomish.jpg", FilterType.LOMISH))
            list.add(Pair("filters/vignette.jpg", FilterType.VIGNETTE))
            list.add(Pair("filters/fish_eye.jpg", FilterType.FISH_EYE))
            list.add(Pair("filters/documentary.jpg", FilterType.DOCUMENTARY))
            list.add(Pair("filters/gray_scale.jpg", FilterType.GRAY_SCALE))
            list.add(Pair("filters/sepia.jpg", FilterType.SEPIA))
            list.add(Pair("filters/cross_process.jpg", FilterType.CROSS_PROCESS))

            list.add(Pair("filters/temprature.jpg", FilterType.TEMPERATURE))
            list.add(Pair("filters/tint.jpg", FilterType.TINT))
            list.add(Pair("filters/dual_tone.jpg", FilterType.DUE_TONE))
            list.add(Pair("filters/negative.jpg", FilterType.NEGATIVE))

            return list
        }

        /**
         * Draws frames without repeats until the pool runs out. A null or empty pool is refilled
         * with 12 frames, 6 VIDEO and 6 FREE, then shuffled, and the first item is removed and
         * returned. Example: calls 1 to 12 return 12 distinct frames; call 13 finds the pool empty
         * and refills it.
         */
        fun pickRandomFrame(): FrameItem {
            if (frames == null || frames!!.size == 0) {
                frames = ArrayList<FrameItem>()

                frames!!.add(FrameItem("frames/valentine/frame_48.png", UnlockType.VIDEO))
                frames!!.add(FrameItem("frames/valentine/frame_50.png", UnlockType.VIDEO))
                frames!!.add(FrameItem("frames/valentine/frame_52.png", UnlockType.VIDEO))
                frames!!.add(FrameItem("frames/valentine/frame_62.png", UnlockType.VIDEO))
                frames!!.add(FrameItem("frames/valentine/frame_63.png", UnlockType.VIDEO))
                frames!!.add(FrameItem("frames/valentine/frame_64.png", UnlockType.VIDEO))

                frames!!.add(FrameItem("frames/valentine/frame_03.png", UnlockType.FREE))
                frames!!.add(FrameItem("frames/valentine/frame_04.png", UnlockType.FREE))
                frames!!.add(FrameItem("frames/valentine/frame_05.png", UnlockType.FREE))
                frames!!.add(FrameItem("frames/valentine/frame_36.png", UnlockType.FREE))
                frames!!.add(FrameItem("frames/valentine/frame_40.png", UnlockType.FREE))
                frames!!.add(FrameItem("frames/valentine/frame_44.png", UnlockType.FREE))
            }
            // The remaining items are shuffled on every call, so order is random even between
            // refills.
            frames!!.shuffle()
            return frames!!.removeAt(0)
        }

        // pick random text
        fun pickRandomFrameText(): Int {
            // A new five-element list is built per call, so consecutive calls may return the same
            // string id.
            val arr = arrayListOf<Int>(
                R.string.frame_text_1,
                R.string.frame_text_2,
                R.string.frame_text_3,
                R.string.frame_text_4,
                R.string.frame_text_5
            )
            arr.shuffle()
            return arr[0]
        }

        /**
         * Returns seven notification string ids in a fixed order, as a new list each time, so
         * callers may change it freely.
         */
        fun getNotificationTexts(): ArrayList<Int> {
            val arr = ArrayList<Int>()
            arr.add(R.string.noti_text1)
            arr.add(R.string.noti_text2)
            arr.add(R.string.noti_text3)
            arr.add(R.string.noti_text4)
            arr.add(R.string.noti_text5)
            arr.add(R.string.noti_text6)
            arr.add(R.string.noti_text7)
            return arr
        }

        // pick random text
        fun pickRandomStickerText(): Int {
            // Same approach as pickRandomFrameText, with three choices.
            val arr = arrayListOf<Int>(
                R.string.sticker_text_1,
                R.string.sticker_text_2,
                R.string.sticker_text_3
            )
            arr.shuffle()
            return arr[0]
        }

        /**
         * Pairs each category thumbnail drawable with its StickerCategory, 11 entries. The order
         * is as listed here, not the numeric order of the drawable names.
         */
        fun getStickerList(): ArrayList<Pair<Int, StickerCategory>> {
            val list = ArrayList<Pair<Int, StickerCategory>>()
            list.add(Pair(R.drawable.cate_sticker_01, StickerCategory.VALENTINE_1))
            list.add(Pair(R.drawable.cate_sticker_02, StickerCategory.VALENTINE_2))
            list.add(Pair(R.drawable.cate_sticker_10, StickerCategory.HEART))
            list.add(Pair(R.drawable.cate_sticker_03, StickerCategory.VALENTINE_3))
            list.add(Pair(R.drawable.cate_sticker_04, StickerCategory.VALENTINE_4))
            list.add(Pair(R.drawable.cate_sticker_05, StickerCategory.VALENTINE_5))
            list.add(Pair(R.drawable.cate_sticker_11, StickerCategory.EMOJI ))
            list.add(Pair(R.drawable.cate_sticker_06, StickerCategory.VALENTINETEXT_1))
            list.add(Pair(R.drawable.cate_sticker_07, StickerCategory.VALENTINETEXT_2))
            list.add(Pair(R.drawable.cate_sticker_08, StickerCategory.BEAR))
            list.add(Pair(R.drawable.cate_sticker_09, StickerCategory.CUTE))
            return list
        }

        /**
         * Turns each entry of an assets folder into a StickerModel with path "folder/name" and the
         * given unlocked flag. An empty folder gives an empty list.
         */
        fun loadStickersFromAssets(
            context: Context,
            foldername: String,
            unlocked: Boolean
        ): ArrayList<StickerModel> {
            val list = ArrayList<StickerModel>()
            // A null result from the asset listing makes the !! below throw.
            val assets = context.assets.list(foldername)
            assets!!.let {
                var i = 0
                while (i < it.size) {
                    val path = foldername + "/" + it[i]
                    // Id -1 marks a model with no row yet; toContentValues leaves the id out, so
                    // the database assigns one on insert.
                    list.add(StickerModel(-1, path, unlocked))
                    i++
                }
            }
            return list
        }

        /**
         * Each call inserts a full new set of rows. The table has no unique constraint on path, so
         * running it twice for the same folder stores every sticker twice.
         */
        fun start(context: Context, foldername: String, unlocked: Boolean, db: StickerDatabase) {
            db.insertStickers(loadStickersFromAssets(context, foldername, unlocked))
        }
    }

}
