/*
 * Wraps the AdMob rewarded video ad for the app and forwards its events to one optional
 * RewardListener. initRewardedVideo must run first: it fetches the ad object, builds the request
 * once with consent-based extras and installs the event listener. The loading flag stops
 * loadRewardedVideo from starting a second request while one is pending or a loaded ad has not
 * been shown.
 */
package app.ads

import android.content.Context
import android.os.Bundle
import com.weldator.valentineframe.R
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener

class RewardedVideoManager {
    var rewardedAd: RewardedVideoAd? = null
    /**
     * Built once in initRewardedVideo and reused for every load, so a consent change takes effect
     * only at the next init.
     */
    lateinit var adRequest: PublisherAdRequest
    var listener: RewardListener? = null
    /**
     * Does not record whether a reward was earned. It holds the value given to the latest
     * loadRewardedVideo call and is passed back unchanged on close or on load failure.
     */
    var rewardOnClose = false
    var loading = false

    fun initRewardedVideo(context: Context) {
        rewardedAd = MobileAds.getRewardedVideoAdInstance(context)
        // The new ad object has no request running yet.
        loading = false


        val instance = ConsentInformation.getInstance(context)
        adRequest = if (instance.consentStatus.toString() != ConsentStatus.PERSONALIZED.toString()) {
            val consentInformation = ConsentInformation.getInstance(context)
            if (consentInformation.isRequestLocationInEeaOrUnknown) {
                val extras = Bundle()
                // Marks the request as non-personalized when the user has not chosen personalized
                // ads and the location is in the EEA or unknown.
                extras.putString("npa", "1")
                PublisherAdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, extras).build()
            } else {
                PublisherAdRequest.Builder().build()
            }
        } else {
            PublisherAdRequest.Builder().build()
        }
        rewardedAd!!.setRewardedVideoAdListener(object : RewardedVideoAdListener {
            override fun onRewardedVideoAdClosed() {
                // Clearing loading here and in onRewardedVideoAdFailedToLoad lets the next
                // loadRewardedVideo call start a request.
                loading = false
                if (listener != null) {
                    listener!!.onAdClosed(rewardOnClose)
                }
            }

            override fun onRewardedVideoAdOpened() {}
            override fun onRewardedVideoAdLoaded() {
                if (listener != null) {
                    listener!!.onAdLoaded()
                }
            }

            override fun onRewardedVideoStarted() {}
            override fun onRewarded(rewardItem: RewardItem?) {
                if (listener != null) {
                    listener!!.onAdRewarded()
                }
            }

            override fun onRewardedVideoAdFailedToLoad(i: Int) {
                loading = false
                if (listener != null) {
                    listener!!.onAdDismissed(rewardOnClose)
                }
            }

            override fun onRewardedVideoCompleted() {}
            override fun onRewardedVideoAdLeftApplication() {}
        })
    }

    fun loadRewardedVideo(context: Context, rewardOnClose: Boolean) {
        this.rewardOnClose = rewardOnClose
        // loading stays true after a successful load until the ad is closed, so repeat calls
        // before showing only update rewardOnClose.
        if (!loading) {
            rewardedAd!!.loadAd(context.getString(R.string.VIDEO_G), adRequest)
            loading = true
        }
    }

    fun showRewardedVideo(): Boolean {
        // Returns false without side effects when the ad is missing or not yet loaded, so callers
        // can take another path.
        if (rewardedAd != null && rewardedAd!!.isLoaded) {
            rewardedAd!!.show()
            return true
        }
        return false
    }

    interface RewardListener {
        //Sự kiện (handle event)
        fun onAdLoaded()

        fun onAdRewarded()
        /**
         * Called when a load fails, with rewardOnClose.
         */
        fun onAdDismissed(rewarded: Boolean)
        /**
         * Called when a shown ad is closed, with rewardOnClose.
         */
        fun onAdClosed(rewarded: Boolean)
    }

    companion object {
        private var instance: RewardedVideoManager? = null//Singleton
        fun getInstance(): RewardedVideoManager {//Singleton
            if (instance == null) {
                instance = RewardedVideoManager()
            }
            return instance!!
        }
    }
}
