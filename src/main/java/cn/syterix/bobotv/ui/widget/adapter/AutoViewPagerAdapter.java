/*
 * Presents a list as an endless pager: getCount reports Integer.MAX_VALUE while the list is
 * non-null, and instantiateItem maps each position onto the list by modulo, so pages repeat in
 * order. Subclasses build each page in createItemView; the returned view is itself the page key,
 * compared by identity and removed in destroyItem.
 */
package cn.syterix.bobotv.ui.widget.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽象类，让使用者重写几个方法即可
 * 将不同的视图添加到Viewpager，页面可无限循环滑动
 * 
 */
public abstract class AutoViewPagerAdapter<T> extends PagerAdapter {

	private List<T> items = new ArrayList<T>();

	public AutoViewPagerAdapter(List<T> items) {
		this.items = items;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getCount() {
		if (items != null) {
			return Integer.MAX_VALUE;
		} else {
			return 0;
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (items != null && items.size() > 0) {
			// With 3 items, position 5 shows item 5 % 3 = 2; the raw position is still passed to
			// the subclass.
			View view = createItemView(container, items.get(position % items.size()), position);
			return view;
		} else {
			return null;
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int arg1, Object object) {
		container.removeView((View) object);
	}

	/**
	 * @return 不同的项目有不同的界面选择哪个进行显示
	 * 
	 */
	public abstract View createItemView(ViewGroup container, T t, int postion);
}
