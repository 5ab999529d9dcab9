/*
 * Stand-in for VerticalTabLayout (q.rorbin:VerticalTabLayout), which the registry does not serve:
 * a vertical, scrolling column of tabs built from a TabAdapter. Tapping a tab or calling
 * setTabSelected selects it, tells the listeners and moves the indicator bar (drawn on the left
 * edge of the selected tab in the indicator colour). Setting an adapter selects its first tab
 * without telling the listeners.
 */
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.TabView;

public class VerticalTabLayout extends ScrollView {
    private final TabStrip strip;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private int selectedPosition = -1;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        indicatorPaint.setColor(0xFF000000);
        strip = new TabStrip(context);
        addView(strip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        strip.invalidate();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setTabAdapter(TabAdapter adapter) {
        strip.removeAllViews();
        selectedPosition = -1;
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TabView tab = new TabView(getContext());
            tab.setTitle(adapter.getTitle(i));
            if (adapter.getBackground(i) != 0) {
                tab.setBackgroundResource(adapter.getBackground(i));
            }
            tab.setOnClickListener(v -> setTabSelected(position));
            strip.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (count > 0) {
            select(0);
        }
    }

    /** Selects the tab at position and tells the listeners (as a reselection if it was selected). */
    public void setTabSelected(int position) {
        if (position < 0 || position >= strip.getChildCount()) {
            return;
        }
        TabView tab = (TabView) strip.getChildAt(position);
        List<OnTabSelectedListener> current = new ArrayList<>(listeners);
        if (position == selectedPosition) {
            for (OnTabSelectedListener listener : current) {
                listener.onTabReselected(tab, position);
            }
            return;
        }
        select(position);
        smoothScrollTo(0, Math.max(0, tab.getTop() - (getHeight() - tab.getHeight()) / 2));
        for (OnTabSelectedListener listener : current) {
            listener.onTabSelected(tab, position);
        }
    }

    private void select(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            ((TabView) strip.getChildAt(i)).setChecked(i == position);
        }
        selectedPosition = position;
        strip.invalidate();
    }

    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }

    private final class TabStrip extends LinearLayout {
        private final int indicatorWidth;

        TabStrip(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setWillNotDraw(false);
            indicatorWidth = (int) (3 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            View selected = getChildAt(selectedPosition);
            if (selected != null) {
                canvas.drawRect(selected.getLeft(), selected.getTop(), selected.getLeft() + indicatorWidth, selected.getBottom(), indicatorPaint);
            }
        }
    }
}
