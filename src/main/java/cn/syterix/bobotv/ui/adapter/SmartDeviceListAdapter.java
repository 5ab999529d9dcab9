/*
 * Serves a list of prebuilt views as pager pages, adding each view to the container when its page
 * is created and removing it when the page is destroyed. Returning POSITION_NONE makes every page
 * rebuild on notifyDataSetChanged, and a null list shows no pages.
 */
package cn.syterix.bobotv.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class SmartDeviceListAdapter extends PagerAdapter {

    private List<View> views;

    @Override
    public int getCount() {
        return views != null ? views.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own view.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
