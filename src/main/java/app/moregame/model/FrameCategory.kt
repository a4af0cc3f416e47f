/*
 * Frame categories, VALENTINE being the only one, and frame themes.
 */
package app.moregame.model

enum class FrameCategory {
    VALENTINE
}

/**
 * A frame theme: its folder name under assets/frames and its category.
 */
class FrameSource(val name: String, val type: FrameCategory)
