/*
 * Binds BindMobileActivity's title bar, two inputs, code text and bind button from the layout
 * inside the constructor. Every lookup is required, so a missing id fails with the field's name.
 * The code text and the bind button both forward debounced clicks to the one OnClick method, which
 * branches on view id.
 */
package cn.syterix.bobotv.ui.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseActivity_ViewBinding;
import cn.syterix.bobotv.ui.widget.LTitleBar;

public class BindMobileActivity_ViewBinding extends BaseActivity_ViewBinding {
  public BindMobileActivity_ViewBinding(final BindMobileActivity target, View source) {
    super(target, source.getContext());

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", LTitleBar.class);
    target.edtMobile = Utils.findRequiredViewAsType(source, R.id.edt_mobile, "field 'edtMobile'", EditText.class);
    target.edtVCode = Utils.findRequiredViewAsType(source, R.id.edt_vcode, "field 'edtVCode'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.text_vcode, "field 'textVCode' and method 'OnClick'");
    // castView checks the found view's type as a separate step, because the same untyped view also
    // receives the click listener.
    target.textVCode = Utils.castView(view, R.id.text_vcode, "field 'textVCode'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bind, "field 'btnBind' and method 'OnClick'");
    target.btnBind = Utils.castView(view, R.id.btn_bind, "field 'btnBind'", Button.class);
    // Debounced, so a quick double tap on bind runs OnClick, and its check request, once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }
}
