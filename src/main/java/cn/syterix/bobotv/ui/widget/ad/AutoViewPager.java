/*
 * Shows a ViewPager whose neighbouring pages show at both sides, with the side pages scaled down
 * in height, and which moves forward one page every 5 seconds. setAdapter sets the margins, page
 * gap, transformer and start page, then creates and starts the auto task. Window attach and detach
 * and touches on the pager start and stop the task through the shared isAutoTaskRun flag. The task
 * does not check the page count, so it runs even with a single page.
 */
package cn.syterix.bobotv.ui.widget.ad;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.syterix.bobotv.ui.widget.adapter.AutoViewPagerAdapter;
import cn.syterix.bobotv.utils.ResourceHelper;

/**
 * 自动轮播，两侧页面缩放显示
 */
public class AutoViewPager<T> extends RelativeLayout implements
        View.OnTouchListener, ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private Context context;
    private ViewPager viewPager;
    /**
     * 图片数量
     */
    private int pagerCount;
    private AutoViewPagerAutoTask runTask;
    /**
     * Static and shared by every instance; removeCallbacks(this) removes only this task's posts.
     */
    private static Handler handler = new Handler();
    private boolean isAutoTaskRun;

    public AutoViewPager(Context context) {
        this(context, null);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(context, ResourceHelper.getResourceId(context,"item_auto_viewpager","layout"), this);
        viewPager = (ViewPager) view.findViewById(ResourceHelper.getResourceId(context,"viewpager","id"));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returning false leaves swiping to the pager; runTask is assigned right after this
        // listener is set in setAdapter.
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

    private class AutoViewPagerAutoTask implements Runnable {

        /**
         * No page-count check, so once setAdapter has run the task starts whatever pagerCount
         * holds.
         */
        public void start() {
            if (!isAutoTaskRun) {
                handler.removeCallbacks(this);
                isAutoTaskRun = true;
                handler.postDelayed(this, 5000);
            }
        }

        public void stop() {
            if (isAutoTaskRun) {
                isAutoTaskRun = false;
                handler.removeCallbacks(this);
            }
        }

        @Override
        public void run() {
            if (isAutoTaskRun) {
                // Clears this task's other pending posts so only one is queued after the post
                // below.
                handler.removeCallbacks(this);
                int nextItem = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(nextItem);
                handler.postDelayed(this, 5 * 1000);
            }
        }
    }

    public void setAdapter(AutoViewPagerAdapter<T> adapter, int pagerCount) {
        if (adapter != null) {
            this.pagerCount = pagerCount;
            viewPager.setAdapter(adapter);
            viewPager.setClipToPadding(false);

            // 左右留出边距，使两侧页面部分可见
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            // For example, a screen 1080 px wide gives an offset of 270, and each side margin is
            // 270 / 4 = 67 px after integer division.
            int offset = screenWidth / 4;

            // The cast needs the pager's parent in the inflated layout to be a FrameLayout; any
            // other parent throws ClassCastException here.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viewPager
                    .getLayoutParams();
            lp.leftMargin = offset / 4;
            lp.rightMargin = offset / 4;
            viewPager.setLayoutParams(lp);
            // A 15 px gap between pages, in addition to the side margins.
            viewPager.setPageMargin(15);

            // Keeps three pages on each side alive, so the neighbours showing at the sides are
            // laid out and scaled.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setPageTransformer(true, this);
            // Starts at index 1, so index 0 shows on the left.
            viewPager.setCurrentItem(1);
        }
        viewPager.addOnPageChangeListener(this);
        // Set even when the adapter is null, so touches still stop and start the task.
        viewPager.setOnTouchListener(this);
        runTask = new AutoViewPagerAutoTask();
        runTask.start();
    }

    @Override
    public void transformPage(View page, float position) {

        if (position < -1) {
            page.setScaleY(0.8f);
        } else if (position < 0) {
            // 向左缩放0.8~1
            page.setScaleY(position * 0.2f + 1.0f);
        } else if (position < 1) {
            // 向右缩放 1~0.8
            page.setScaleY(position * -0.2f + 1.0f);
        } else {
            page.setScaleY(0.8f);
        }
    }

}
