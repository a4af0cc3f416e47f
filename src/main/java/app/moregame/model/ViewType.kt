/*
 * Kinds of added views; PhotoEditor keeps each one's kind as its tag.
 */
package app.moregame.model

enum class ViewType {
    IMAGE,
    TEXT,
    BRUSH_DRAWING,
    EMOJI
}
