/*
 * Moves a ScaleViewPager to a fixed page, but only while VipNativeFragment reports its view as up.
 * Exceptions from the pager are printed and swallowed.
 */
package app.vip.ui;

import com.weldator.valentineframe.activity.vip.VipActivity;
import com.jinqiu.view.scaleviewpager.ScaleViewPager;

public class SetPagerPageRunnable implements Runnable {
    public final ScaleViewPager pager;

    public SetPagerPageRunnable(VipActivity activity, ScaleViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        try {
            if (VipNativeFragment.nativeAdShown) {
                // Page 2 when either the upcoming or date-range flag is set, otherwise page 1.
                if (VipActivity.upcoming || VipActivity.inDateRange)
                    pager.setCurrentItem(2);
                else
                    pager.setCurrentItem(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
