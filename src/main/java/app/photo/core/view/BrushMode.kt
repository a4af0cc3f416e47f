/*
 * Names the panel BrushToolView shows: size and opacity bars, the eraser size bar or the colour
 * strip.
 */
package app.photo.core.view

enum class BrushMode {
    BRUSH,
    ERASER,
    COLOR
}
