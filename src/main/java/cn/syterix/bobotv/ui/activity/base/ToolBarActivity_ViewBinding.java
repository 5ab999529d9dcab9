/*
 * Binds ToolBarActivity's status bar placeholder after the base binding; the lookup fails with the
 * quoted field description when the id is absent.
 */
package cn.syterix.bobotv.ui.activity.base;

import android.view.View;

import butterknife.internal.Utils;

import cn.syterix.bobotv.R;

public class ToolBarActivity_ViewBinding extends BaseActivity_ViewBinding {
  public ToolBarActivity_ViewBinding(ToolBarActivity target, View source) {
    super(target, source.getContext());

    target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
  }
}
