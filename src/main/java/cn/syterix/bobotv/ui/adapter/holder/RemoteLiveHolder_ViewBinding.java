/*
 * Butter Knife binding for RemoteLiveHolder: looks up recycler_view in the item view, casts it to
 * RecyclerView and stores it, failing with an error that names the field if the view is absent.
 */
package cn.syterix.bobotv.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.syterix.bobotv.R;

public class RemoteLiveHolder_ViewBinding implements Unbinder {

  public RemoteLiveHolder_ViewBinding(RemoteLiveHolder remoteLiveHolder, View view) {
    remoteLiveHolder.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view,
        "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
