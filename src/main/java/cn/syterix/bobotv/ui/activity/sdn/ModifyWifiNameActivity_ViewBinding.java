/*
 * Connects ModifyWifiNameActivity's title bar and name edit box to the inflated layout. Both
 * lookups are required, so a layout without either id fails at bind time with a message naming the
 * field.
 */
package cn.syterix.bobotv.ui.activity.sdn;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseActivity_ViewBinding;
import cn.syterix.bobotv.ui.widget.LTitleBar;

public class ModifyWifiNameActivity_ViewBinding extends BaseActivity_ViewBinding {
    public ModifyWifiNameActivity_ViewBinding(final ModifyWifiNameActivity target, View source) {
        super(target, source.getContext());

		target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", LTitleBar.class);
		target.edtWifiName = Utils.findRequiredViewAsType(source, R.id.edt_wifi_name, "field 'edtWifiName'", EditText.class);
	}
}
