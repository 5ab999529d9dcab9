package cn.syterix.bobotv.ui.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.a.a;
import butterknife.a.b;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseActivity_ViewBinding;
import cn.syterix.bobotv.ui.widget.LTitleBar;

public class InviteCodeActivity_ViewBinding extends BaseActivity_ViewBinding {
  public InviteCodeActivity_ViewBinding(final InviteCodeActivity target, View source) {
    super(target, source.getContext());

    target.titleBar = b.b(source, R.id.title_bar, "field 'titleBar'", LTitleBar.class);
    target.edtInviteCode = b.b(source, R.id.edt_invite_code, "field 'edtInviteCode'", EditText.class);
    View view;
    view = b.a(source, R.id.btn_update, "field 'btnUpdate' and method 'onClick'");
    target.btnUpdate = b.a(view, R.id.btn_update, "field 'btnUpdate'", Button.class);
    view.setOnClickListener(new a() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
  }
}
