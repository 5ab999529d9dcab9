/*
 * Binds AirPlayBottomView's views by ID into its fields. The four tappable views also get
 * debounced listeners that all call the same onClick, which then switches on the view ID. A
 * missing required view stops the binding with a message that names its field.
 */
package cn.syterix.bobotv.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syterix.bobotv.R;

public class AirPlayBottomView_ViewBinding implements Unbinder {

  public AirPlayBottomView_ViewBinding(final AirPlayBottomView target, View source) {
    // Views that are not clickable are looked up and cast in a single step.
    target.rlIptvStatus = Utils.findRequiredViewAsType(source, R.id.rl_iptv_status, "field 'rlIptvStatus'", RelativeLayout.class);
    // A clickable view is looked up first, then cast for the field, then given its listener, so
    // the field and the click source are the same view.
    View bindStatus = Utils.findRequiredView(source, R.id.tv_bind_status, "field 'tvBindStatus' and method 'onClick'");
    target.tvBindStatus = Utils.castView(bindStatus, R.id.tv_bind_status, "field 'tvBindStatus'", TextView.class);
    bindStatus.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // bindInfoView is kept as a plain View, so no cast is needed.
    target.bindInfoView = Utils.findRequiredView(source, R.id.ll_bind_info, "field 'bindInfoView'");
    View iptvInfo = Utils.findRequiredView(source, R.id.tv_iptv_info, "field 'tvIPTVInfo' and method 'onClick'");
    target.tvIPTVInfo = Utils.castView(iptvInfo, R.id.tv_iptv_info, "field 'tvIPTVInfo'", TextView.class);
    iptvInfo.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    View exchangeIptv = Utils.findRequiredView(source, R.id.tv_exchange_iptv, "field 'tvExchangeIPTV' and method 'onClick'");
    target.tvExchangeIPTV = Utils.castView(exchangeIptv, R.id.tv_exchange_iptv, "field 'tvExchangeIPTV'", TextView.class);
    exchangeIptv.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.ivRedPackage = Utils.findRequiredViewAsType(source, R.id.iv_red_package, "field 'ivRedPackage'", ImageView.class);
    // The bind status icon gets its own listener, and onClick sends it to the iv_bind_status
    // branch rather than to the status switch used for the text.
    View bindStatusIcon = Utils.findRequiredView(source, R.id.iv_bind_status, "field 'ivBindStatus' and method 'onClick'");
    target.ivBindStatus = Utils.castView(bindStatusIcon, R.id.iv_bind_status, "field 'ivBindStatus'", ImageView.class);
    bindStatusIcon.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // exchangeView is cast to AirPlayExchangeView so the bottom view can set its callback and ask
    // it for the bind list.
    target.exchangeView = Utils.findRequiredViewAsType(source, R.id.exchange_view, "field 'exchangeView'", AirPlayExchangeView.class);
  }

  @Override
  public void unbind() {
  }
}
