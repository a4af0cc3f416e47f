/*
 * The decorate screen's tool list; ordinals run from VALENTINE_1 at 0 to BRUSH_REDO at 13.
 */
package app.moregame.model

/**
 * DecorateImageActivity.onToolSelected reads these by ordinal, so the order is fixed.
 */
enum class StickerCategory {
    VALENTINE_1,
    VALENTINE_2,
    VALENTINE_3,
    VALENTINE_4,
    VALENTINE_5,
    VALENTINETEXT_1,
    VALENTINETEXT_2,
    BEAR,
    CUTE,
    EMOJI,
    HEART,
    FILTER_SAVE,
    BRUSH_UNDO,
    BRUSH_REDO
}
