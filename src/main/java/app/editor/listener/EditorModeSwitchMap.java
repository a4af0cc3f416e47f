/*
 * Fills three identical tables once, at class load, mapping FRAME_EDITOR to 1 and DECORATE_IMAGE
 * to 2; any other mode reads as 0.
 */
package app.editor.listener;

import app.moregame.model.EditorMode;

/**
 * Ordinal lookup tables for switches over {@code EditorMode}.
 */
public final class EditorModeSwitchMap {
    /**
     * Sized from values().length, so every mode has a slot and an unlisted one reads 0 instead of
     * failing.
     */
    public static final int[] EDITOR_MODE = new int[EditorMode.values().length];
    public static final int[] EDITOR_MODE_2;
    public static final int[] EDITOR_MODE_3;

    static {
        EDITOR_MODE[EditorMode.FRAME_EDITOR.ordinal()] = 1;
        EDITOR_MODE[EditorMode.DECORATE_IMAGE.ordinal()] = 2;
        EDITOR_MODE_2 = new int[EditorMode.values().length];
        EDITOR_MODE_2[EditorMode.FRAME_EDITOR.ordinal()] = 1;
        EDITOR_MODE_2[EditorMode.DECORATE_IMAGE.ordinal()] = 2;
        EDITOR_MODE_3 = new int[EditorMode.values().length];
        EDITOR_MODE_3[EditorMode.FRAME_EDITOR.ordinal()] = 1;
        EDITOR_MODE_3[EditorMode.DECORATE_IMAGE.ordinal()] = 2;
    }
}
