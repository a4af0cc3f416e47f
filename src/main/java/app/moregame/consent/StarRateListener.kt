package app.moregame.consent

import android.os.Handler
import android.view.View
import app.ads.AppSettings
import app.ads.InstallHelper
import com.weldator.valentineframe.activity.MainActivity

/**
 * Stores the tapped rating and redraws both star rows. 500 ms later, so the redrawn stars show
 * first, ratings 1 to 3 open the feedback mail and 4 or 5 the store page. The rate row and the
 * exit panel's stars behave alike; the exit panel stays up for its own question.
 */
open class StarRateListener(private val activity: MainActivity, private val rating: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        AppSettings.setRateAppCount(activity, rating)
        activity.updateRateStars()
        Handler().postDelayed({
            if (rating <= 3) {
                InstallHelper.sendFeedback(activity)
            } else {
                InstallHelper.openStorePage(activity, activity.packageName)
            }
        }, 500)
    }
}

class StarRateOneListener(activity: MainActivity) : StarRateListener(activity, 1)
class StarRateTwoListener(activity: MainActivity) : StarRateListener(activity, 2)
class StarRateThreeListener(activity: MainActivity) : StarRateListener(activity, 3)
class StarRateFourListener(activity: MainActivity) : StarRateListener(activity, 4)
class StarRateFiveListener(activity: MainActivity) : StarRateListener(activity, 5)

class DialogStarRateOneListener(activity: MainActivity) : StarRateListener(activity, 1)
class DialogStarRateTwoListener(activity: MainActivity) : StarRateListener(activity, 2)
class DialogStarRateThreeListener(activity: MainActivity) : StarRateListener(activity, 3)
class DialogStarRateFourListener(activity: MainActivity) : StarRateListener(activity, 4)
class DialogStarRateFiveListener(activity: MainActivity) : StarRateListener(activity, 5)
