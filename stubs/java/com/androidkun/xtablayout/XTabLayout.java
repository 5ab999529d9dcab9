/*
 * Stand-in for XTabLayout (com.androidkun:XTabLayout), which the registry does not serve: a
 * horizontal tab strip on the support library's ViewPager. It keeps one tab per pager page (the
 * page title, or a custom view), tells its listeners about selection changes, switches the pager
 * when a tab is tapped and follows the pager when the page changes. No indicator is drawn; the
 * selected tab's view is in the selected state.
 */
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends HorizontalScrollView {
    private static final int MODE_SCROLLABLE = 0;
    private static final int GRAVITY_FILL = 0;

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selectedTab;
    private int tabMode = 1;
    private int tabGravity = GRAVITY_FILL;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;
    private OnTabSelectedListener pagerSwitcher;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        applyMode();
    }

    /** Makes one tab per page of the pager's adapter and keeps tabs and pager in step. */
    public void setupWithViewPager(final ViewPager pager) {
        if (viewPager != null && pageListener != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        listeners.remove(pagerSwitcher);
        viewPager = pager;
        tabs.clear();
        strip.removeAllViews();
        selectedTab = null;
        if (pager == null) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            Tab tab = new Tab(i, adapter.getPageTitle(i));
            tabs.add(tab);
            strip.addView(tab.container);
        }
        applyMode();
        pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                if (tab != null && tab != selectedTab) {
                    selectTab(tab);
                }
            }
        };
        pager.addOnPageChangeListener(pageListener);
        pagerSwitcher = new ViewPagerOnTabSelectedListener(pager);
        listeners.add(pagerSwitcher);
        Tab current = getTabAt(pager.getCurrentItem());
        if (current != null) {
            selectedTab = current;
            current.container.setSelected(true);
        }
    }

    /** 1 = fixed tabs sharing the width, 0 = scrollable tabs of their own width. */
    public void setTabMode(int mode) {
        tabMode = mode;
        applyMode();
    }

    /** 0 = fixed tabs fill the width, 1 = fixed tabs are centred. */
    public void setTabGravity(int gravity) {
        tabGravity = gravity;
        applyMode();
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private void applyMode() {
        boolean fill = tabMode != MODE_SCROLLABLE && tabGravity == GRAVITY_FILL;
        setFillViewport(tabMode != MODE_SCROLLABLE);
        strip.setGravity(tabMode == MODE_SCROLLABLE ? Gravity.START : Gravity.CENTER_HORIZONTAL);
        for (Tab tab : tabs) {
            tab.container.setLayoutParams(new LinearLayout.LayoutParams(
                    fill ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, fill ? 1f : 0f));
        }
    }

    private void selectTab(Tab tab) {
        List<OnTabSelectedListener> current = new ArrayList<>(listeners);
        if (tab == selectedTab) {
            for (OnTabSelectedListener listener : current) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab previous = selectedTab;
        selectedTab = tab;
        if (previous != null) {
            previous.container.setSelected(false);
            for (OnTabSelectedListener listener : current) {
                listener.onTabUnselected(previous);
            }
        }
        tab.container.setSelected(true);
        smoothScrollTo(Math.max(0, tab.container.getLeft() - (getWidth() - tab.container.getWidth()) / 2), 0);
        for (OnTabSelectedListener listener : current) {
            listener.onTabSelected(tab);
        }
    }

    public final class Tab {
        private final int position;
        private final CharSequence text;
        private final FrameLayout container;
        private View customView;

        Tab(int position, CharSequence text) {
            this.position = position;
            this.text = text;
            container = new FrameLayout(getContext());
            container.setOnClickListener(v -> selectTab(this));
            setCustomView(null);
        }

        /** Shows view in the tab instead of its title (null brings the title back). */
        public Tab setCustomView(View view) {
            customView = view;
            container.removeAllViews();
            View content = view;
            if (content == null) {
                TextView title = new TextView(getContext());
                title.setText(text);
                title.setGravity(Gravity.CENTER);
                content = title;
            } else if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            container.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return this;
        }

        public View getCustomView() {
            return customView;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /** Switches the pager to the selected tab's page. */
    public static class ViewPagerOnTabSelectedListener implements OnTabSelectedListener {
        private final ViewPager viewPager;

        public ViewPagerOnTabSelectedListener(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        @Override
        public void onTabSelected(Tab tab) {
            viewPager.setCurrentItem(tab.position);
        }

        @Override
        public void onTabUnselected(Tab tab) {
        }

        @Override
        public void onTabReselected(Tab tab) {
        }
    }
}
