/*
 * Connects InviteCodeActivity to its layout. It looks up the title bar, invite-code field and
 * update button by id and assigns them to the target's fields, failing if a required view is
 * absent or of the wrong type. It then routes update-button clicks through Butter Knife's
 * debouncing listener to the target's onClick.
 */
package cn.syterix.bobotv.ui.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseActivity_ViewBinding;
import cn.syterix.bobotv.ui.widget.LTitleBar;

public class InviteCodeActivity_ViewBinding extends BaseActivity_ViewBinding {
  public InviteCodeActivity_ViewBinding(final InviteCodeActivity target, View source) {
    super(target, source.getContext());

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", LTitleBar.class);
    target.edtInviteCode = Utils.findRequiredViewAsType(source, R.id.edt_invite_code, "field 'edtInviteCode'", EditText.class);
    View view;
    // The view is kept in a local variable because it is used for both the field cast and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'onClick'");
    target.btnUpdate = Utils.castView(view, R.id.btn_update, "field 'btnUpdate'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Forwards the clicked view, so onClick can check its id.
        target.onClick(v);
      }
    });
  }
}
