/*
 * Shows a ViewPager, inflated from a layout found by name, that moves forward one page every 5
 * seconds once it has more than one page. setAdapter stores the page count and creates and starts
 * the auto task. Attaching to and detaching from the window start and stop the task, and touching
 * the pager pauses it until the finger lifts or the gesture is cancelled. The touch handler, the
 * window callbacks and the task share the isAutoTaskRun flag, which keeps each task to at most one
 * pending post.
 */
package cn.syterix.bobotv.ui.widget.ad;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.syterix.bobotv.ui.widget.adapter.AutoViewPagerAdapter;
import cn.syterix.bobotv.utils.ResourceHelper;

/**
 * 广告图轮播
 */
public class AdBannerViewPager<T> extends RelativeLayout implements
        View.OnTouchListener, ViewPager.OnPageChangeListener {

    private Context context;
    private ViewPager viewPager;
    /**
     * 图片数量
     */
    private int pagerCount;
    private AdBannerAutoTask runTask;
    /**
     * Static, so every instance posts to one handler; removeCallbacks(this) removes only the posts
     * of that one task.
     */
    private static Handler handler = new Handler();
    /**
     * True between start and stop; start does nothing while it is true, so repeated attaches or
     * touches do not restart the 5-second wait.
     */
    private boolean isAutoTaskRun;

    public AdBannerViewPager(Context context) {
        this(context, null);
    }

    public AdBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(context, ResourceHelper.getResourceId(context,"item_ad_banner_viewpager","layout"), this);
        viewPager = (ViewPager) view.findViewById(ResourceHelper.getResourceId(context,"viewpager","id"));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returns false so the ViewPager still gets the event and can be swiped; runTask is never
        // null here, because this listener is registered only where runTask is created.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                runTask.stop();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                runTask.start();
                break;
        }
        return false;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // runTask stays null when setAdapter saw one page or fewer, so nothing is scheduled then.
        if (runTask != null) {
            runTask.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (runTask != null) {
            runTask.stop();
        }
        super.onDetachedFromWindow();
    }

    private class AdBannerAutoTask implements Runnable {

        public void start() {
            // Both start and stop test the stored count, not the argument last passed to
            // setAdapter.
            if (!isAutoTaskRun && pagerCount > 1) {
                handler.removeCallbacks(this);
                isAutoTaskRun = true;
                handler.postDelayed(this, 5000);
            }
        }

        public void stop() {
            if (isAutoTaskRun && pagerCount > 1) {
                isAutoTaskRun = false;
                handler.removeCallbacks(this);
            }
        }

        @Override
        public void run() {
            if (isAutoTaskRun && pagerCount > 1) {
                handler.removeCallbacks(this);
                // Moves forward one from the current index, for example from 2 to 3; nothing here
                // wraps back to the first page.
                int nextItem = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(nextItem);
                handler.postDelayed(this, 5 * 1000);
            }
        }
    }

    public void setAdapter(AutoViewPagerAdapter<T> adapter, int pagerCount) {
        // With a null adapter the stored count keeps its earlier value, while the check below
        // tests the argument, so start may still find the stored count too small and schedule
        // nothing.
        if (adapter != null) {
            this.pagerCount = pagerCount;
            viewPager.setAdapter(adapter);
        }
        viewPager.addOnPageChangeListener(this);
            if (pagerCount > 1) {
                // 当只有一张图得时候不需要触屏暂停自动播放
                viewPager.setOnTouchListener(this);
                runTask = new AdBannerAutoTask();
                runTask.start();
        }
    }
}
