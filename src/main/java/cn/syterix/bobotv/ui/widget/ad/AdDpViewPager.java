/*
 * Shows a ViewPager, inflated from its own named layout, that moves forward one page every 5
 * seconds when it holds more than one page. setAdapter stores the count and starts the auto task,
 * touches pause it until the finger lifts or the gesture is cancelled, and window attach and
 * detach start and stop it. The shared isAutoTaskRun flag keeps the task to one pending post at a
 * time.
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
public class AdDpViewPager<T> extends RelativeLayout implements
		View.OnTouchListener, ViewPager.OnPageChangeListener {

	private Context context;
	private ViewPager viewPager;
	/**
	 * 图片数量
	 */
	private int pagerCount;
	private AdDpAutoTask runTask;
	/**
	 * Shared by all instances; removeCallbacks(this) removes only this task's posts.
	 */
	private static Handler handler = new Handler();
	/**
	 * While true, start is ignored, so touches and attaches do not restart the running 5-second
	 * wait.
	 */
	private boolean isAutoTaskRun;

	public AdDpViewPager(Context context) {
		this(context, null);
	}

	public AdDpViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		View view = View.inflate(context, ResourceHelper.getResourceId(context,"item_ad_dp_viewpager","layout"), this);
		viewPager = (ViewPager) view.findViewById(ResourceHelper.getResourceId(context,"viewpager","id"));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returns false so the pager still handles the swipe; runTask is set wherever this
		// listener is registered.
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

	private class AdDpAutoTask implements Runnable {

		public void start() {
			// The stored count is checked, not the argument last given to setAdapter.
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
				// Clears any other pending post of this task so only one is queued, then schedules
				// the next step.
				handler.removeCallbacks(this);
				// Moves forward one index, for example from 0 to 1, with no wrap-around here.
				int nextItem = viewPager.getCurrentItem() + 1;
				viewPager.setCurrentItem(nextItem);
				handler.postDelayed(this, 5 * 1000);
			}
		}
	}

	public void setAdapter(AutoViewPagerAdapter<T> adapter, int pagerCount) {
		// With a null adapter the stored count is unchanged, so start below may find it too small.
		if (adapter != null) {
			this.pagerCount = pagerCount;
			viewPager.setAdapter(adapter);
		}
		viewPager.addOnPageChangeListener(this);
		if (pagerCount > 1) {
			// 当只有一张图得时候不需要触屏暂停自动播放
			viewPager.setOnTouchListener(this);
			runTask = new AdDpAutoTask();
			runTask.start();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Null when setAdapter saw one page or fewer, so attaching then schedules nothing.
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
}
