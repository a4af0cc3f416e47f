/*
 * Which editor is in use; SharedImageHolder.editorMode starts as DECORATE_IMAGE.
 */
package app.moregame.model

enum class EditorMode {
    FRAME_EDITOR,
    DECORATE_IMAGE
}
