/*
 * Binds WebViewActivity's views from the inflated layout into its package-visible fields and wires
 * its clicks, all inside the constructor. Each lookup is required, so a missing id fails at bind
 * time with a message naming the field. The shadow view and the share, open-in-browser and refresh
 * entries all send clicks to the single target.onClick, which has to tell them apart by view id.
 */
package cn.syterix.bobotv.ui.activity.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseActivity_ViewBinding;
import cn.syterix.bobotv.ui.view.DLNABallView;
import cn.syterix.bobotv.ui.widget.LTitleBar;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import pl.droidsonroids.gif.GifImageView;

public class WebViewActivity_ViewBinding extends BaseActivity_ViewBinding {
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    // The base binding is built first, from the same target and the source's context.
    super(target, source.getContext());

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", LTitleBar.class);
    target.tvLeft = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.webview = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webview'", BridgeWebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'progressBar'", GifImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.shadow_view, "field 'shadowView' and method 'onClick'");
    target.shadowView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself on the
    // next main-thread pass, so a fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.menuView = Utils.findRequiredView(source, R.id.ll_menu, "field 'menuView'");
    target.dlnaBallView = Utils.findRequiredViewAsType(source, R.id.dlna_ball, "field 'dlnaBallView'", DLNABallView.class);
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open_brw, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refresh, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }
}
