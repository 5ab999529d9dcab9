/*
 * Connects MyCollectActivity to its layout. It looks up the title bar, refresh layout, recycler
 * view, delete-all text and edit toolbar by id and assigns them to the target's fields. Each
 * lookup fails if the view is absent or of the wrong type. It adds no click listeners, since the
 * delete-all button is wired with RxView in initData and the edit action is added to the title bar
 * in code.
 */
package cn.syterix.bobotv.ui.activity.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseActivity_ViewBinding;
import cn.syterix.bobotv.ui.widget.LTitleBar;
import cn.syterix.bobotv.ui.widget.refreshLayout.PullRefreshLayout;

public class MyCollectActivity_ViewBinding extends BaseActivity_ViewBinding {
  public MyCollectActivity_ViewBinding(MyCollectActivity target, View source) {
    super(target, source.getContext());

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", LTitleBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.id_swipe_ly, "field 'swipeRefreshLayout'", PullRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.collectui_recycleview, "field 'recyclerView'", RecyclerView.class);
    target.tvDeleteAll = Utils.findRequiredViewAsType(source, R.id.tv_delete_all, "field 'tvDeleteAll'", TextView.class);
    target.editToolBar = Utils.findRequiredViewAsType(source, R.id.edit_toolbar, "field 'editToolBar'", LinearLayout.class);
  }
}
