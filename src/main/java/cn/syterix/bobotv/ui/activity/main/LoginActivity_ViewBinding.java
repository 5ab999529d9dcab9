/*
 * Connects a LoginActivity to its inflated views. Each bound field is looked up by id and cast to
 * its declared type, and each id listed in the activity's @OnClick gets a listener that forwards
 * to onClick. findRequiredView fails when an id is missing from the layout, and its message names
 * the field or method being bound. btn_login gets no listener here, because its clicks come
 * through RxView in initData.
 */
package cn.syterix.bobotv.ui.activity.main;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseActivity_ViewBinding;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The base binding receives the source view's Context.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source.getContext());

    target.edtMobile = Utils.findRequiredViewAsType(source, R.id.edt_mobile, "field 'edtMobile'", EditText.class);
    target.edtVCode = Utils.findRequiredViewAsType(source, R.id.edt_vcode, "field 'edtVCode'", EditText.class);
    View view;
    // text_vcode is both a field and a click target, so it is looked up once and the same view is
    // cast and given a listener.
    view = Utils.findRequiredView(source, R.id.text_vcode, "field 'textVcode' and method 'onClick'");
    target.textVcode = Utils.castView(view, R.id.text_vcode, "field 'textVcode'", TextView.class);
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives before its shared flag
    // is reset on the main thread, then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edtChannelId = Utils.findRequiredViewAsType(source, R.id.edt_channelid, "field 'edtChannelId'", EditText.class);
    target.channelIdLineView = Utils.findRequiredView(source, R.id.ll_channelid_line, "field 'channelIdLineView'");
    target.channelIdView = Utils.findRequiredView(source, R.id.ll_channelid, "field 'channelIdView'");
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", TextView.class);

    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_channelid, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wechat, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_weibo, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_surfing, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }
}
