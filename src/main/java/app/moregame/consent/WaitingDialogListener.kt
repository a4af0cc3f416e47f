package app.moregame.consent

import app.ads.RewardedVideoManager
import app.moregame.DialogActivity

/**
 * Closing the wait dialog clears rewardOnClose, so a video that loads later is not shown.
 */
class WaitingDialogListener : DialogActivity.CloseCallback {
    override fun onClose() {
        RewardedVideoManager.getInstance().rewardOnClose = false
    }
}
