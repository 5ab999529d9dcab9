/*
 * Connects AddSmartDeviceActivity's annotated fields to their views. It finds the title bar and
 * the type list in the inflated layout and fails if either one is missing.
 */
package cn.syterix.bobotv.ui.activity.smart;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseActivity_ViewBinding;
import cn.syterix.bobotv.ui.widget.LTitleBar;

public class AddSmartDeviceActivity_ViewBinding extends BaseActivity_ViewBinding {

    public AddSmartDeviceActivity_ViewBinding(AddSmartDeviceActivity target, View source) {
        // The base binding is built first with the view's context, and then this class's two
        // fields are filled.
        super(target, source.getContext());

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", LTitleBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }
}
