package app.moregame.model

/**
 * A frame by its asset path and how it is unlocked.
 */
class FrameItem(val path: String, val unlockType: UnlockType)
