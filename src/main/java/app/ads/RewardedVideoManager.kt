package app.ads

import android.content.Context
import android.os.Bundle
import com.weldator.valentineframe.R
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import i.h.b.b.a.s.b
import i.h.b.b.a.s.c
import i.h.b.b.h.a.a42
import i.h.b.b.h.a.af
import i.h.b.b.h.a.df

class RewardedVideoManager {
    var rewardedAd: b? = null
    lateinit var adRequest: PublisherAdRequest
    var listener: RewardListener? = null
    var rewardOnClose = false
    var loading = false

    /**
     * Must run before loadRewardedVideo or showRewardedVideo can load anything. The request built
     * here keeps the consent status as it is now, until this runs again.
     */
    fun initRewardedVideo(context: Context) {
        rewardedAd = a42.a().a(context)
        // The new ad object has no request running yet.
        loading = false


        val instance = ConsentInformation.getInstance(context)
        adRequest = if (instance.a().toString() != ConsentStatus.PERSONALIZED.toString()) {
            val consentInformation = ConsentInformation.getInstance(context)
            if (consentInformation.e()) {
                val extras = Bundle()
                // npa=1 is the AdMob extra that asks for non-personalized ads.
                extras.putString("npa", "1")
                PublisherAdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, extras).build()
            } else {
                PublisherAdRequest.Builder().build()
            }
        } else {
            PublisherAdRequest.Builder().build()
        }
        (rewardedAd!! as df).a(object : c {
            override fun E() {
                // Clearing loading here and in b(i) lets the next loadRewardedVideo call start a
                // request.
                loading = false
                if (listener != null) {
                    // Passes the rewardOnClose value from the most recent loadRewardedVideo call.
                    listener!!.onAdClosed(rewardOnClose)
                }
            }

            override fun n() {}
            override fun a(item: af?) {
                if (listener != null) {
                    listener!!.onAdLoaded()
                }
            }

            override fun D() {}
            override fun B() {
                if (listener != null) {
                    listener!!.onAdRewarded()
                }
            }

            override fun b(i: Int) {
                loading = false
                if (listener != null) {
                    listener!!.onAdDismissed(rewardOnClose)
                }
            }

            override fun onRewardedVideoCompleted() {}
            override fun C() {}
        })
    }

    fun loadRewardedVideo(context: Context, rewardOnClose: Boolean) {
        // This is overwritten even when a load is already running, so the latest caller's value
        // reaches the close callbacks.
        this.rewardOnClose = rewardOnClose
        // Stops a second request while one is still running.
        if (!loading) {
            (rewardedAd!! as df).a(context.getString(R.string.VIDEO_G), adRequest.a)
            loading = true
        }
    }

    /**
     * Returns false when no ad is ready, so the caller can carry on without a reward.
     */
    fun showRewardedVideo(): Boolean {
        if (rewardedAd != null && (rewardedAd!! as df).a()) {
            (rewardedAd!! as df).b()
            return true
        }
        return false
    }

    interface RewardListener {
        //Sự kiện (handle event)
        fun onAdLoaded()

        fun onAdRewarded()
        fun onAdDismissed(rewarded: Boolean)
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
