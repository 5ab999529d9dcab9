/*
 * Runs the base binding to fill the tip strings, then binds rv_list into recyclerView;
 * ButterKnife's findRequiredViewAsType throws when that view is missing.
 */
package cn.syterix.bobotv.ui.fragment.live;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.fragment.base.BaseFragment_ViewBinding;

public class TabLiveDetailFragment_ViewBinding extends BaseFragment_ViewBinding {

    public TabLiveDetailFragment_ViewBinding(TabLiveDetailFragment target, View source) {
        super(target, source.getContext());

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
    }
}
