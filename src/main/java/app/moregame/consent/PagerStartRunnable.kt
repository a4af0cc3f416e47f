package app.moregame.consent

import com.jinqiu.view.scaleviewpager.ScaleViewPager

/**
 * Moves the pager one page forward, wrapping to 0 after the last page.
 */
class PagerStartRunnable(private val pager: ScaleViewPager) : Runnable {
    override fun run() {
        pager.setCurrentItem((pager.currentItem + 1) % pager.adapter!!.count, true)
    }
}
