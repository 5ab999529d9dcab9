package cn.syterix.bobotv.ui.activity.smart;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.a.b;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseActivity_ViewBinding;
import cn.syterix.bobotv.ui.widget.LTitleBar;

/**
 * Binds the title bar and the category list by id. Both ids must exist in activity_add_device.
 */
public class AddSmartDeviceActivity_ViewBinding extends BaseActivity_ViewBinding {

    public AddSmartDeviceActivity_ViewBinding(AddSmartDeviceActivity target, View source) {
        super(target, source.getContext());

        target.titleBar = b.b(source, R.id.title_bar, "field 'titleBar'", LTitleBar.class);
        target.recyclerView = b.b(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }
}
