package app.editor.listener;

import app.moregame.model.EditorMode;

/**
 * Ordinal lookup tables for switches over {@code EditorMode}.
 */
public final class EditorModeSwitchMap {
    /**
     * Index this by EditorMode.ordinal(). FRAME_EDITOR is 1, DECORATE_IMAGE is 2, and any other
     * mode is 0.
     */
    public static final int[] $SwitchMap$app$moregame$model$EditorMode = new int[EditorMode.values().length];
    /**
     * All three tables hold identical values. Changing one mapping means changing all three in the
     * static block.
     */
    public static final int[] $SwitchMap$app$moregame$model$EditorMode$;
    public static final int[] $SwitchMap$app$moregame$model$EditorMode$$;

    static {
        $SwitchMap$app$moregame$model$EditorMode[EditorMode.FRAME_EDITOR.ordinal()] = 1;
        $SwitchMap$app$moregame$model$EditorMode[EditorMode.DECORATE_IMAGE.ordinal()] = 2;
        $SwitchMap$app$moregame$model$EditorMode$ = new int[EditorMode.values().length];
        $SwitchMap$app$moregame$model$EditorMode$[EditorMode.FRAME_EDITOR.ordinal()] = 1;
        $SwitchMap$app$moregame$model$EditorMode$[EditorMode.DECORATE_IMAGE.ordinal()] = 2;
        $SwitchMap$app$moregame$model$EditorMode$$ = new int[EditorMode.values().length];
        $SwitchMap$app$moregame$model$EditorMode$$[EditorMode.FRAME_EDITOR.ordinal()] = 1;
        $SwitchMap$app$moregame$model$EditorMode$$[EditorMode.DECORATE_IMAGE.ordinal()] = 2;
    }
}
