/*
 * Connects IPTVActivity's fields to views inside the source view after the base binding, and
 * routes clicks on the back and voice buttons to the activity's single onClick, which switches on
 * the view id.
 */
package cn.syterix.bobotv.ui.activity.iptv;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseActivity_ViewBinding;
import cn.syterix.bobotv.ui.view.AirPlayBottomView;
import cn.syterix.bobotv.ui.view.DLNABallView;

public class IPTVActivity_ViewBinding extends BaseActivity_ViewBinding {
  public IPTVActivity_ViewBinding(final IPTVActivity target, View source) {
    super(target, source.getContext());

    View view;
    // Required lookups throw when the id is missing from the layout, and the quoted description
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // debounced, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onClick'");
    // castView checks that the found view really is an ImageView and fails with the field
    // description if it is not.
    target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Typed lookups both find and type-check the view; for example, hs_view must be a
    // HorizontalScrollView or binding fails here.
    target.llSubContainer = Utils.findRequiredViewAsType(source, R.id.ll_sub_container, "field 'llSubContainer'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.hs_view, "field 'scrollView'", HorizontalScrollView.class);
    target.hsvRecommendChannel = Utils.findRequiredViewAsType(source, R.id.hs_recommend_channel, "field 'hsvRecommendChannel'", LinearLayout.class);
    target.airPlayBottomView = Utils.findRequiredViewAsType(source, R.id.view_iptv_bind_status, "field 'airPlayBottomView'", AirPlayBottomView.class);
    target.dlnaBallView = Utils.findRequiredViewAsType(source, R.id.dlna_ball, "field 'dlnaBallView'", DLNABallView.class);
  }
}
