package app.moregame.consent

import androidx.viewpager.widget.ViewPager
import com.weldator.valentineframe.activity.MainActivity

/**
 * Keeps currentPage in step with the pager and restarts the 5 s wait after every page change, so
 * the pager steps every 5 s and a swipe also waits a full 5 s.
 */
class PagerChangeListener(private val activity: MainActivity) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        activity.currentPage = position
        activity.autoScrollHandler.removeCallbacks(activity.autoScrollTask)
        activity.autoScrollHandler.postDelayed(activity.autoScrollTask, 5000)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
