package app.model

import app.moregame.model.StickerCategory

/**
 * One icon of a tool strip: its (drawable, category) pair and whether it is highlighted.
 */
class ToolItem(val tool: Pair<Int, StickerCategory>, var selected: Boolean)
