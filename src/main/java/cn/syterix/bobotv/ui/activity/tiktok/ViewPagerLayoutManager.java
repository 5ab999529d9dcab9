/*
 * Lays out a RecyclerView linearly and pages one item at a time with a PagerSnapHelper, reporting
 * paging to an OnViewPagerListener. The scroll overrides record the sign of the latest delta. When
 * a child detaches, that sign decides whether the change counts as forward or backward. When
 * scrolling settles, the snapped item is reported as selected. The snap helper and child-attach
 * listener are wired only in onAttachedToWindow, so nothing is reported before the RecyclerView is
 * attached.
 */
package cn.syterix.bobotv.ui.activity.tiktok;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewPagerLayoutManager extends LinearLayoutManager {

    /**
     * Optional; every callback checks it for null, so nothing is reported until
     * setOnViewPagerListener is called.
     */
    private OnViewPagerListener pageListener;

    /**
     * 滚动方向
     **/
    private int lastScrollDelta;

    /**
     * snap helper
     **/
    private PagerSnapHelper snapHelper;

    /**
     * Set on attach; kept alongside the snap helper's own attachment.
     */
    private RecyclerView recyclerView;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        init();
    }

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        init();
    }

    private void init() {
        snapHelper = new PagerSnapHelper();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        //idle
        if (state == 0) {
            // Selection is reported only in state 0, with a non-null view, a listener set and getChildCount()
            // equal to 1. isBottom is true when the position equals getItemCount() - 1.
            View snapView = snapHelper.findSnapView(this);
            if (null != snapView) {
                int position = getPosition(snapView);
                if (null != pageListener) {
                    if (getChildCount() == 1) {
                        pageListener.onPageSelected(position, position == getItemCount() - 1);
                    }
                }
            }
        }
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.pageListener = listener;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only the most recent delta is kept, and it is read later by the detach callback. Zero
        // counts as forward there.
        lastScrollDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        lastScrollDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Attaching here lets findSnapView in onScrollStateChanged locate the centred item.
        snapHelper.attachToRecyclerView(view);
        recyclerView = view;
        // Removing before adding keeps a single registration if the layout manager is attached to
        // a window again.
        view.removeOnChildAttachStateChangeListener(childAttachListener);
        view.addOnChildAttachStateChangeListener(childAttachListener);
    }

    private RecyclerView.OnChildAttachStateChangeListener childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Fires only while exactly one child is laid out, which is when a single page fills
            // the view.
            if (null != pageListener && getChildCount() == 1) {
                pageListener.onPageRelease();
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            // Direction comes from the last scroll delta. For example, dy = +40 followed by a
            // detach reports onPageChanged(true, position of the detached view), while dy = -40
            // reports false.
            if (lastScrollDelta >= 0) {
                if (null != pageListener) {
                    pageListener.onPageChanged(true, getPosition(view));
                }
            } else {
                if (null != pageListener) {
                    pageListener.onPageChanged(false, getPosition(view));
                }
            }
        }
    };
}
