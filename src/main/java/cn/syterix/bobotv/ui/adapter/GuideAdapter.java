package cn.syterix.bobotv.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pager over ImageViews that are already built. Each page object is the view itself, which is why
 * isViewFromObject compares by identity.
 */
public class GuideAdapter extends PagerAdapter {

    private List<ImageView> images;

    public GuideAdapter(List<ImageView> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        if (images != null) {
            return images.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so a page must be removed below before the same
        // position is added again.
        View image = images.get(position);
        container.addView(image);
        return image;
    }

    /**
     * Removes the page from the container for the given position.
     *
     * @param container The containing View from which the page will be removed.
     * @param position  The page position to be removed.
     * @param object    The same object that was returned by
     *                  {@link #instantiateItem(ViewGroup, int)}.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView from instantiateItem.
        container.removeView((View) object);
    }
}
