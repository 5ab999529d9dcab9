/*
 * Shows a self-advancing banner of pages with a row of indicator dots, kept in step with the pager
 * through the page-change callback. setAdapter stores the page count, builds the dots in initData
 * and attaches the adapter and this listener. For more than one page it also creates an
 * AutoScrollTask and starts it. The task moves the pager forward one item every 5000 ms on a
 * static Handler, pausing on touch-down or detach and resuming on touch-up, cancel or reattach. It
 * has no close button and keeps the dots even for a single page.
 */
package cn.syterix.bobotv.ui.widget.ad;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.widget.adapter.AutoViewPagerAdapter;
import cn.syterix.bobotv.utils.ResourceHelper;

/**
 * 自动滚动的ViewPager,带有小红点的Viewpager
 * 继承自RelativeLayout，利于添加小红点
 * <p/>
 */
public class SignBannerViewPager<T> extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnTouchListener {
    /**
     * Static, so all instances post to one Handler bound to the thread that first initializes the
     * class; each task removes only its own callbacks.
     */
    private static Handler handler = new Handler();
    /**
     * Real item count used for the dots and the modulo; the adapter itself reports
     * Integer.MAX_VALUE.
     */
    private int pagerCount;
    private ViewPager viewPager;
    private Context context;
    private LinearLayout pointContainer;
    private ImageView imgPointFocus;
    private int pointSpace;
    /**
     * True while a task is posted; start checks it to avoid double posting, and run checks it so a
     * run queued before stop does not repost.
     */
    private boolean isAutoTaskRun;
    private AutoScrollTask runTask;

    public SignBannerViewPager(Context context) {
        this(context, null);
    }

    public SignBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(context, ResourceHelper.getIdentifier(context, "item_sign_banner_viewpager", "layout"), this);
        viewPager = (ViewPager) view.findViewById(ResourceHelper.getIdentifier(context, "viewpager", "id"));
        pointContainer = (LinearLayout) view.findViewById(ResourceHelper.getIdentifier(context, "point_container", "id"));
        imgPointFocus = (ImageView) view.findViewById(ResourceHelper.getIdentifier(context, "iv_pointfocus", "id"));

        getPointSpace();

    }

    /**
     * Builds one dot per page with the first highlighted. There is no single-page case here, so
     * one lone dot shows and swiping stays on.
     */
    public void initData() {

        // Clearing first keeps a repeated call from adding a second row of dots.
        pointContainer.removeAllViews();// 清除已有的小圆点
        for (int i = 0; i < pagerCount; i++) {
            ImageView img = new ImageView(context);

            if (i == 0) {
                img.setAlpha(0.8f);
                img.setImageResource(R.drawable.wihte_point_focus);

            } else {
                img.setAlpha(0.3f);
                img.setImageResource(R.drawable.point_normal);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                // A raw 50 px gap, since LayoutParams margins are in pixels.
                params.leftMargin = 50;// 小红点间距
            }
            pointContainer.addView(img, params);
        }
    }

    private void getPointSpace() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // 红点的控制
        for (int i = 0; i < pointContainer.getChildCount(); i++) {
            ImageView img = (ImageView) pointContainer.getChildAt(i);

            // Reduces the unbounded position to a 0-based dot index: with 4 pages, position 9
            // lights dot 9 % 4 = 1. pagerCount must be nonzero by then, which setAdapter ensures
            // before it attaches this listener.
            if (i == position % pagerCount) {
                img.setAlpha(0.8f);
                img.setImageResource(R.drawable.wihte_point_focus);

            } else {
                img.setAlpha(0.3f);
                img.setImageResource(R.drawable.point_normal);
            }
        }



    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // 控制自动滚动的类
    private class AutoScrollTask implements Runnable {

        public void start() {
            // An early return when already running keeps a second copy from being posted and
            // doubling the scroll rate.
            if (isAutoTaskRun || pagerCount <= 1) {
                return;
            }
            // 避免重复提交任务
            handler.removeCallbacks(this);
            isAutoTaskRun = true;
            // 注意：此处是提交了个任务，那么handler就拥有了个任务，当执行完run里面的代码之后，便会无限重复run里面的代码
            handler.postDelayed(this, 5000);
        }

        public void stop() {
            if (isAutoTaskRun && pagerCount > 1) {
                isAutoTaskRun = false;
                handler.removeCallbacks(this);
            }
        }

        @Override
        public void run() {
            // A run already queued when stop was called ends here without posting itself again.
            if (!isAutoTaskRun || pagerCount <= 1) {
                return;
            }
            handler.removeCallbacks(this);
            int currentItem = viewPager.getCurrentItem();
            // One step forward; the adapter's near-endless count means no end is reached, and
            // onPageSelected wraps the dots.
            viewPager.setCurrentItem(++currentItem);
            // 注意：此处是提交了个任务，那么handler就拥有了个任务，当执行完run里面的代码之后，便会无限重复run里面的代码
            handler.postDelayed(this, 5000);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                runTask.stop();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:// 手指抬起或触摸取消时恢复自动滚动
                runTask.start();
                break;
        }
        // Returning false leaves the gesture to the pager, so manual swipes still work while
        // auto-scroll is paused.
        return false;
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
        // Stopping before super removes the pending callback so the shared Handler stops advancing
        // a detached pager.
        if (runTask != null) {
            runTask.stop();
        }
        super.onDetachedFromWindow();
    }

    /**
     * size must equal the adapter's item count, since the dots and the modulo use it. Each call
     * adds this page-change listener again.
     */
    public void setAdapter(AutoViewPagerAdapter<T> adapter, int size) {
        if (adapter != null) {
            pagerCount = size;
            initData();
            viewPager.setAdapter(adapter);// 填充器
        }
        viewPager.addOnPageChangeListener(this);// 设置页面切换的监听
        if (size > 1) {
            viewPager.setOnTouchListener(this);// 用于设置中断
            runTask = new AutoScrollTask();// 用于设置任务的开始 停止和运行
            runTask.start();// 启动自动滚动的任务。
        }

    }
}
