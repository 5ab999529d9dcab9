/*
 * Supplies a view pager with the fixed list of day fragments given at construction and titles page
 * i with the i-th entry of DateUtils.recentDayLabels(), so that array needs at least as many
 * entries as there are fragments.
 */
package cn.syterix.bobotv.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import cn.syterix.bobotv.ui.fragment.live.TabLiveDetailFragment;
import cn.syterix.bobotv.utils.DateUtils;

import java.util.List;

public class LiveDetailFragmentAdapter extends FragmentPagerAdapter {

    private List<TabLiveDetailFragment> fragments;

    public LiveDetailFragmentAdapter(FragmentManager fm, List<TabLiveDetailFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return DateUtils.recentDayLabels()[position];
    }

    /**
     * Skipping the superclass call means a fragment is never detached when its page leaves the
     * kept range.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 什么都不干
    }
}
