/*
 * Feeds a pager from two parallel lists that callers fill, fragments and titles matched by index.
 */
package app.vip.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class VipPagerAdapter extends FragmentPagerAdapter {


    public List<Fragment> fragments = new ArrayList<>();
    public List<String> titles = new ArrayList<>();

    public VipPagerAdapter(FragmentManager fm) {
        // Behavior 1 is FragmentPagerAdapter's resume-only-current-fragment mode.
        super(fm, 1);
    }

    @Override
    public int getCount() {
        // Count comes from titles, so each title needs a fragment at its index.
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
