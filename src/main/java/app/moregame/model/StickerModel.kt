package app.moregame.model

/**
 * A sticker row: its database id, its asset path and whether it is unlocked.
 */
class StickerModel(@JvmField var id: Int, @JvmField var path: String, @JvmField var unlocked: Boolean)
