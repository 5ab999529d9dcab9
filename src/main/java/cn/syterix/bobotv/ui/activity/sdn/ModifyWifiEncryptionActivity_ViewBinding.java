/*
 * Connects ModifyWifiEncryptionActivity's title bar and list view to the inflated layout. Both
 * lookups are required, so a missing id fails at bind time. Rows attach their own click listeners
 * in the adapter, so none is set here.
 */
package cn.syterix.bobotv.ui.activity.sdn;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseActivity_ViewBinding;
import cn.syterix.bobotv.ui.widget.LTitleBar;

public class ModifyWifiEncryptionActivity_ViewBinding extends BaseActivity_ViewBinding {
    public ModifyWifiEncryptionActivity_ViewBinding(final ModifyWifiEncryptionActivity target, View source) {
        super(target, source.getContext());

		target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", LTitleBar.class);
		target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
	}
}
