/*
 * Binds the settings screen's views. After the base binding runs, it looks up the title bar and
 * the switch in source by id and assigns them to the target's fields. findRequiredViewAsType
 * throws if a view is missing or has a different type, and the quoted field names appear in that
 * error.
 */
package cn.syterix.bobotv.ui.activity.iptv;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseActivity_ViewBinding;
import cn.syterix.bobotv.ui.widget.LTitleBar;

public class IPTVSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  public IPTVSettingActivity_ViewBinding(IPTVSettingActivity target, View source) {
    super(target, source.getContext());

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field \'titleBar\'", LTitleBar.class);
    target.switchCompat = Utils.findRequiredViewAsType(source, R.id.id_switch, "field \'switchCompat\'", SwitchCompat.class);
  }
}
