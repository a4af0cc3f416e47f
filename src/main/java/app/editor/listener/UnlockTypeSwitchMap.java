/*
 * Maps UnlockType FREE, VIDEO and VIP to 1, 2 and 3, and FrameCategory.VALENTINE to 1; any other
 * constant reads as 0. Both tables are filled once, in the static initializer.
 */
package app.editor.listener;

import app.moregame.model.FrameCategory;
import app.moregame.model.UnlockType;

/**
 * Ordinal lookup tables for switches over {@code UnlockType} and {@code FrameCategory}.
 */
public final class UnlockTypeSwitchMap {
    public static final int[] UNLOCK_TYPE = new int[UnlockType.values().length];
    public static final int[] FRAME_CATEGORY;

    static {
        UNLOCK_TYPE[UnlockType.FREE.ordinal()] = 1;
        UNLOCK_TYPE[UnlockType.VIDEO.ordinal()] = 2;
        UNLOCK_TYPE[UnlockType.VIP.ordinal()] = 3;
        FRAME_CATEGORY = new int[FrameCategory.values().length];
        FRAME_CATEGORY[FrameCategory.VALENTINE.ordinal()] = 1;
    }
}
