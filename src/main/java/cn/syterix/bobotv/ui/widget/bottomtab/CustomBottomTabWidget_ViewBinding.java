/*
 * Binds the widget's annotated fields to views in the inflated layout and routes clicks on the
 * five tab containers to onViewClicked. Each lookup throws an exception naming the field when the
 * id is absent or the view has the wrong type, so the layout must contain all these ids. The
 * spacer, icons, labels, free-flow image and pager are only looked up and cast; they get no click
 * handler.
 */
package cn.syterix.bobotv.ui.widget.bottomtab;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.widget.ad.NoScrollViewPager;

public class CustomBottomTabWidget_ViewBinding implements Unbinder  {
	public CustomBottomTabWidget_ViewBinding(final CustomBottomTabWidget target, View source) {
		View view;
		// Each tab container is looked up and cast, then given a listener; the same view variable
		// is reused for the next container.
		view = Utils.findRequiredView(source, R.id.ll_menu_home_page, "field 'llMenuHome' and method 'onViewClicked'");
		target.llMenuHome = Utils.castView(view, R.id.ll_menu_home_page, "field 'llMenuHome'", LinearLayout.class);
		// The debouncing listener drops repeat clicks that arrive before the previous one is
		// processed, so a fast double tap calls onViewClicked once; each container passes itself,
		// and onViewClicked tells the tabs apart by view id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_menu_tv, "field 'llMenuTV' and method 'onViewClicked'");
		target.llMenuTV = Utils.castView(view, R.id.ll_menu_tv, "field 'llMenuTV'", LinearLayout.class);
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_menu_iptv, "field 'llMenuIptv' and method 'onViewClicked'");
		target.llMenuIptv = Utils.castView(view, R.id.ll_menu_iptv, "field 'llMenuIptv'", LinearLayout.class);
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		// The spacer is bound without a listener; hideIptv hides it together with the IPTV
		// container.
		target.llPlace = Utils.findRequiredViewAsType(source, R.id.ll_place, "field 'llPlace'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.ll_menu_discover, "field 'llMenuDiscover' and method 'onViewClicked'");
		target.llMenuDiscover = Utils.castView(view, R.id.ll_menu_discover, "field 'llMenuDiscover'", LinearLayout.class);
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_menu_mine, "field 'llMenuMine' and method 'onViewClicked'");
		target.llMenuMine = Utils.castView(view, R.id.ll_menu_mine, "field 'llMenuMine'", LinearLayout.class);
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.ivHome = Utils.findRequiredViewAsType(source, R.id.iv_menu_home, "field 'ivHome'", ImageView.class);
		target.ivTV = Utils.findRequiredViewAsType(source, R.id.iv_menu_tv, "field 'ivTV'", ImageView.class);
		target.ivIptv = Utils.findRequiredViewAsType(source, R.id.iv_menu_iptv, "field 'ivIptv'", ImageView.class);
		target.ivDiscover = Utils.findRequiredViewAsType(source, R.id.iv_menu_discover, "field 'ivDiscover'", ImageView.class);
		target.ivMine = Utils.findRequiredViewAsType(source, R.id.iv_menu_mine, "field 'ivMine'", ImageView.class);
		target.tvHome = Utils.findRequiredViewAsType(source, R.id.tv_menu_home, "field 'tvHome'", TextView.class);
		target.tvTV = Utils.findRequiredViewAsType(source, R.id.tv_menu_tv, "field 'tvTV'", TextView.class);
		target.tvIptv = Utils.findRequiredViewAsType(source, R.id.tv_menu_iptv, "field 'tvIptv'", TextView.class);
		target.tvDiscover = Utils.findRequiredViewAsType(source, R.id.tv_menu_discover, "field 'tvDiscover'", TextView.class);
		target.tvMine = Utils.findRequiredViewAsType(source, R.id.tv_menu_mine, "field 'tvMine'", TextView.class);
		target.ivLoginFreeFlow = Utils.findRequiredViewAsType(source, R.id.iv_login_free_flow, "field 'ivLoginFreeFlow'", ImageView.class);
		// The pager view must be a NoScrollViewPager or a subclass of it; otherwise the cast fails
		// and binding throws.
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_tab_widget, "field 'viewPager'", NoScrollViewPager.class);
	}

	@Override
	public void unbind() {

	}
}
