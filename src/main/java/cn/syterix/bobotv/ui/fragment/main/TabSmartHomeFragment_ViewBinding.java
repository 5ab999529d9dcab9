/*
 * Binds the fragment's RecyclerView and add button from the inflated view, after giving the base
 * binding the source view's context; each lookup throws if its id is missing or the view has
 * another type.
 */
package cn.syterix.bobotv.ui.fragment.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.fragment.base.BaseFragment_ViewBinding;

public class TabSmartHomeFragment_ViewBinding extends BaseFragment_ViewBinding {

    public TabSmartHomeFragment_ViewBinding(TabSmartHomeFragment target, View source) {
        super(target, source.getContext());

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    }


}
