/*
 * Binds the views of BbFragment's layout by id into its fields once its view exists; the base
 * binding receives the fragment and context first.
 */
package cn.syterix.bobotv.ui.fragment.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.fragment.base.BaseFragment_ViewBinding;
import cn.syterix.bobotv.ui.widget.refreshLayout.PullRefreshLayout;

public class BbFragment_ViewBinding extends BaseFragment_ViewBinding {

    public BbFragment_ViewBinding(BbFragment fragment, View view) {
        super(fragment, view.getContext());

        // Each lookup fails at once if the id is absent from the view or names a view of another
        // type, so the fields are set before prepareViews runs.
        fragment.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.id_swipe_ly, "field 'swipeRefreshLayout'", PullRefreshLayout.class);
        fragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.bb_recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

}
