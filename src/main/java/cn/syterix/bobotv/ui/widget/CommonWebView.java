/*
 * WebView subclass that settles scroll conflicts with a scrolling ancestor. On each touch down it
 * asks the nearest pager, list, grid or scroll view not to intercept, so the page keeps the
 * gesture. When horizontal scrolling is clamped at an edge it withdraws that request, so the
 * ancestor can take over, for example to change pages.
 */
package cn.syterix.bobotv.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * 处理webview和viewpager或同类控件触发的滑动冲突问题
 */
public final class CommonWebView extends BridgeWebView {
    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CommonWebView(Context context) {
        super(context);
    }

    /**
     * Walks up the parent chain and returns the first ancestor of the listed types. If it reaches
     * a parent that is not a View, such as the window root, that parent is returned instead, and a
     * detached view gives null.
     */
    private ViewParent findViewParentIfNeeds(View child) {
        ViewParent parent = child.getParent();
        if (parent == null) {
            return null;
        }
        if (parent instanceof ViewPager
                || parent instanceof AbsListView
                || parent instanceof ScrollView
                || parent instanceof HorizontalScrollView
                || parent instanceof GridView) {
            return parent;
        } else if (parent instanceof View) {
            return findViewParentIfNeeds((View) parent);
        } else {
            return parent;
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // clampedX is true when the horizontal scroll has hit its bound.
        if (clampedX) {
            ViewParent parent = findViewParentIfNeeds(this);
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This runs only on ACTION_DOWN because ViewGroup clears the disallow-intercept flag when
        // a new gesture starts, so the request must be made again for each gesture.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = findViewParentIfNeeds(this);
            if (parent != null) {
                // just make your parent object not intercept any of their children's touch events
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onTouchEvent(event);
    }
}
