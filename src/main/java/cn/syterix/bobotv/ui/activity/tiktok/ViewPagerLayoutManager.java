package cn.syterix.bobotv.ui.activity.tiktok;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Linear layout manager with a PagerSnapHelper attached. It reports page selection, page changes
 * and page release to a single listener.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    /**
     * May be null; every callback checks it before use.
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
    public void e(RecyclerView.u recycler, RecyclerView.y state) {
        super.e(recycler, state);
    }

    @Override
    public void g(int state) {
        //idle
        if (state == 0) {
            // Selection is reported only in state 0, with a non-null view, a listener set and e()
            // equal to 1. isBottom is true when the position equals j() - 1.
            View snapView = snapHelper.c(this);
            if (null != snapView) {
                int position = l(snapView);
                if (null != pageListener) {
                    if (e() == 1) {
                        pageListener.onPageSelected(position, position == j() - 1);
                    }
                }
            }
        }
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.pageListener = listener;
    }

    @Override
    public int a(int dy, RecyclerView.u recycler, RecyclerView.y state) {
        // Records the last delta so the attach listener can tell the direction. Zero or positive
        // counts as next, negative as previous.
        lastScrollDelta = dy;
        return super.a(dy, recycler, state);
    }

    @Override
    public int b(int dx, RecyclerView.u recycler, RecyclerView.y state) {
        lastScrollDelta = dx;
        return super.b(dx, recycler, state);
    }

    @Override
    public void b(RecyclerView view) {
        super.b(view);
        // The snap helper is bound to the same RecyclerView this manager is attached to.
        snapHelper.a(view);
        recyclerView = view;
        view.addOnChildAttachStateChangeListener(childAttachListener);
    }

    private RecyclerView.p childAttachListener = new RecyclerView.p() {
        @Override
        public void a(View view) {
            // Release is reported for any view passed here; which view it was is not forwarded.
            if (null != pageListener && e() == 1) {
                pageListener.onPageRelease();
            }
        }

        @Override
        public void b(View view) {
            if (lastScrollDelta >= 0) {
                if (null != pageListener) {
                    pageListener.onPageChanged(true, l(view));
                }
            } else {
                if (null != pageListener) {
                    pageListener.onPageChanged(false, l(view));
                }
            }
        }
    };
}
