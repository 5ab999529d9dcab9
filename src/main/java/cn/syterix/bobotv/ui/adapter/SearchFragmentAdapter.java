package cn.syterix.bobotv.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import cn.syterix.bobotv.ui.fragment.search.TabSearchFragment;

import java.util.List;

/**
 * Pager over a list of search tab fragments held by the caller; the page count follows that list's
 * size.
 */
public class SearchFragmentAdapter extends FragmentStatePagerAdapter {
    private List<TabSearchFragment> fragments;

    public SearchFragmentAdapter( FragmentManager fm, List<TabSearchFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // The tab title is whatever getItemTitle returns, and getItemTitle is called each time the
        // pager asks for a title.
        return fragments.get(position).getItemTitle() ;
    }

    /**
     * super.destroyItem is not called, so fragments paged away are neither removed nor have their
     * state saved.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁页面，保留已创建的 Fragment
    }
}
