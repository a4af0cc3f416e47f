/*
 * Manages one AdMob and one Facebook interstitial for the whole app through a lazily created
 * shared instance. loadRandomAd picks which network loads first from the stored ad percent, and
 * facebookFirst records that choice. A load failure on the primary network starts the other
 * network, but a failure on the fallback does not start the primary again. Each network reloads
 * its ad after the user closes it, so later showAd calls can find a ready ad. Nothing loads once
 * AppSettings reports ads removed, and showAd does nothing until one of the init methods has
 * created an ad object.
 */
package app.ads

import android.app.Activity
import android.content.Context
import com.weldator.valentineframe.R
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd as AdmobInterstitialAd
import java.util.Random

class InterstitialManager {
    var admobAd: AdmobInterstitialAd? = null
    var facebookAd: InterstitialAd? = null
    var position: String = ""
    /**
     * True means AdMob is the primary network and Facebook the fallback; false means the reverse.
     */
    var facebookFirst = true

    fun loadRandomAd(context: Activity) {
        // nextInt(100) gives 0 to 99 and the test is inclusive, so with the default percent 70 the
        // rolls 0 to 70, which is 71 of 100, load AdMob first.
        if (Random().nextInt(100) <= AppSettings.getAdPercent(context)) {
            facebookFirst = true
            initAdmobInterstitial(context)
        } else {
            facebookFirst = false
            initFacebookInterstitial(context)
        }
    }

    fun loadFacebookAd(activity: Activity) {
        try {
            if (AppSettings.isAdsRemoved(activity)) {
                return
            }
            // The !! throws if initFacebookInterstitial has not yet created the ad, and the catch
            // only prints the stack trace.
            facebookAd!!.loadAd()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadAdmobAd(activity: Activity) {
        try {
            if (AppSettings.isAdsRemoved(activity)) {
                return
            }
            // Non-personalized ads in the EEA unless the user consented to personalized ones
            val instance = ConsentInformation.getInstance(activity)
            val adRequest: AdRequest = if (instance.consentStatus.toString() != ConsentStatus.PERSONALIZED.toString()) {
                val consentInformation = ConsentInformation.getInstance(activity)
                if (consentInformation.isRequestLocationInEeaOrUnknown) {
                    AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, NativeAdHelper.nonPersonalizedExtras()).build()
                } else {
                    AdRequest.Builder().build()
                }
            } else {
                AdRequest.Builder().build()
            }
            admobAd!!.loadAd(adRequest)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initFacebookInterstitial(activity: Activity) {
        try {
            facebookAd = InterstitialAd(activity, activity.getString(R.string.INTERSTITIAL_FB_AD))
            facebookAd!!.setAdListener(object : InterstitialAdListener {
                override fun onAdLoaded(ad: Ad?) {
                    onAdStateChanged()
                }

                override fun onError(ad: Ad?, adError: AdError?) {
                    // Falls back to AdMob only when Facebook was the primary. When AdMob is
                    // primary, Facebook is already the fallback, and starting AdMob again could
                    // bounce between the two failures.
                    if (!facebookFirst) {
                        initAdmobInterstitial(activity)
                    }
                    onAdStateChanged()
                }

                override fun onAdClicked(ad: Ad?) {
                }

                override fun onInterstitialDismissed(ad: Ad?) {
                    // Starts the next load so a later showAd finds a ready Facebook ad.
                    loadFacebookAd(activity)
                    onAdStateChanged()
                }

                override fun onLoggingImpression(ad: Ad?) {
                    onAdStateChanged()
                }

                override fun onInterstitialDisplayed(ad: Ad?) {
                }
            })
            loadFacebookAd(activity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initAdmobInterstitial(activity: Activity) {
        try {
            admobAd = AdmobInterstitialAd(activity)
            admobAd!!.setAdUnitId(activity.getString(R.string.INTER_G))
            admobAd!!.setAdListener(object : AdListener() {
                override fun onAdOpened() {
                    onAdStateChanged()
                }

                override fun onAdLoaded() {}

                override fun onAdFailedToLoad(i: Int) {
                    try {
                        // Mirrors the Facebook onError rule: Facebook is started only when AdMob
                        // was the primary.
                        if (facebookFirst) {
                            initFacebookInterstitial(activity)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    onAdStateChanged()
                }

                override fun onAdClosed() {
                    loadAdmobAd(activity)
                    onAdStateChanged()
                }
            })
            loadAdmobAd(activity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showAd(context: Context, position: String) {
        this.position = position
        try {
            // AdMob wins when both ads are loaded. If neither is ready, the call returns without
            // showing anything.
            if (admobAd != null && admobAd!!.isLoaded) {
                admobAd!!.show()
                return
            }
            if (facebookAd != null && facebookAd!!.isAdLoaded) {
                facebookAd!!.show()
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onAdStateChanged() {
    }

    companion object {
        /**
         * Filled by the first getInstance call, and later calls return the same object.
         */
        private var instance: InterstitialManager? = null//Singleton
        fun getInstance(): InterstitialManager {//Singleton
            if (instance == null) {
                instance = InterstitialManager()
            }
            return instance!!
        }
    }
}
