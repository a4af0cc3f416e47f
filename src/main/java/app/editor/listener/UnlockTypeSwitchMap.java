package app.editor.listener;

import app.moregame.model.FrameCategory;
import app.moregame.model.UnlockType;

/**
 * Ordinal lookup tables for switches over {@code UnlockType} and {@code FrameCategory}.
 */
public final class UnlockTypeSwitchMap {
    /**
     * Index this by UnlockType.ordinal(). FREE, VIDEO and VIP map to 1, 2 and 3, and unlisted
     * constants stay 0.
     */
    public static final int[] $SwitchMap$app$moregame$model$UnlockType = new int[UnlockType.values().length];
    public static final int[] $SwitchMap$app$moregame$model$FrameCategory;

    static {
        $SwitchMap$app$moregame$model$UnlockType[UnlockType.FREE.ordinal()] = 1;
        $SwitchMap$app$moregame$model$UnlockType[UnlockType.VIDEO.ordinal()] = 2;
        $SwitchMap$app$moregame$model$UnlockType[UnlockType.VIP.ordinal()] = 3;
        // Only VALENTINE is mapped, to 1. Every other FrameCategory reads 0.
        $SwitchMap$app$moregame$model$FrameCategory = new int[FrameCategory.values().length];
        $SwitchMap$app$moregame$model$FrameCategory[FrameCategory.VALENTINE.ordinal()] = 1;
    }
}
