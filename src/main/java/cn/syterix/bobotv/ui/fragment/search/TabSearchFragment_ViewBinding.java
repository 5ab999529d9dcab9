/*
 * Binds the rv_list RecyclerView into the search fragment's recyclerView field after the base
 * class binding has run with the source view's context.
 */
package cn.syterix.bobotv.ui.fragment.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.fragment.base.BaseFragment_ViewBinding;

public class TabSearchFragment_ViewBinding extends BaseFragment_ViewBinding {

  public TabSearchFragment_ViewBinding(TabSearchFragment target, View source) {
    super(target, source.getContext());

    // Fails if rv_list is missing or is not a RecyclerView, and the error message names the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
  }

}
