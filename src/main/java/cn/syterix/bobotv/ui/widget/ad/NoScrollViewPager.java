/*
 * Extends ViewPager with a switch that, once set through setNoScroll, makes it ignore touch input
 * so the user can't swipe between pages. setCurrentItem and scrollTo pass straight to the parent,
 * so code can still change pages.
 */
package cn.syterix.bobotv.ui.widget.ad;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止滑动的ViewPager;
 * 继承自ViewPager
 * <p/>
 */
public class NoScrollViewPager extends ViewPager {

    private boolean noScroll = false;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepting leaves touches to the children instead of taking them as a swipe.
        if (noScroll) {
            return false;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Not consuming the event passes it back up to the parent, so no drag ever reaches the
        // paging logic.
        if (noScroll) {
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

}
