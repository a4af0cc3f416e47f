package app.moregame.consent

import app.ads.RewardedVideoManager
import com.weldator.valentineframe.activity.MainActivity

/**
 * The recommend dialog's rewarded video: the chosen frame (selectedItem) opens only when the video
 * was watched to its reward.
 */
class RewardAdListener(private val activity: MainActivity) : RewardedVideoManager.RewardListener {
    override fun onAdLoaded() {
        // rewardOnClose is false when the load was not asked for by the user or the wait was
        // cancelled; then the video is not shown.
        if (RewardedVideoManager.getInstance().rewardOnClose) {
            activity.dismissDialog()
            RewardedVideoManager.getInstance().showRewardedVideo()
        }
    }

    override fun onAdRewarded() {
        activity.rewardPending = true
    }

    override fun onAdClosed(rewarded: Boolean) {
        if (activity.rewardPending) {
            activity.changeImage(activity.selectedItem!!.path)
        }
    }

    /**
     * The load failed; rewarded carries rewardOnClose, true while the user is still waiting.
     */
    override fun onAdDismissed(rewarded: Boolean) {
        if (rewarded) {
            activity.showAlert("Load failed", "Please try another time")
            activity.dismissDialog()
        }
    }
}
