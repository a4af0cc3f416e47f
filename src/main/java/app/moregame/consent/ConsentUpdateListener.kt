package app.moregame.consent

import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.weldator.valentineframe.activity.MainActivity

/**
 * Loads ads by the consent status: a known status is applied, an unknown one asks the user with
 * the consent form inside the EEA and loads personalized ads elsewhere. A failed update loads
 * personalized ads.
 */
class ConsentUpdateListener(val mainActivity: MainActivity) : ConsentInfoUpdateListener {
    override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
        when (ConsentStatusSwitchMap.CONSENT_STATUS[consentStatus.ordinal]) {
            1 -> if (ConsentInformation.getInstance(mainActivity).isRequestLocationInEeaOrUnknown) {
                mainActivity.showConsentForm()
            } else {
                mainActivity.runPersonalizedAds()
            }

            2 -> mainActivity.runNonPersonalizedAds()
            3 -> mainActivity.runPersonalizedAds()
        }
    }

    override fun onFailedToUpdateConsentInfo(reason: String) {
        mainActivity.runPersonalizedAds()
    }
}
