/*
 * Holds a nested list laid out as a grid, a checkbox and an episode number label. The constructor
 * also configures the grid, so each holder comes with its layout manager and spacing already in
 * place.
 */
package cn.syterix.bobotv.ui.adapter.holder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.application.LApplication;
import cn.syterix.bobotv.ui.widget.ItemDecoration;
import cn.syterix.bobotv.utils.DensityUtils;
import cn.syterix.bobotv.utils.ShareDialogUtils;

public class SeriesListHolder extends RecyclerView.ViewHolder {

  public RecyclerView list;
  public CheckBox checkBox;
  public TextView episodeNum;

  public SeriesListHolder(View itemView) {
    super(itemView);
    list = itemView.findViewById(R.id.rv_list);
    // Six columns per row. The layout manager uses the context returned by
    // ShareDialogUtils.getAppContext, not the item view's context.
    list.setLayoutManager(new GridLayoutManager(ShareDialogUtils.getAppContext(), 6));
    // The decoration is added once per holder here, so rebinding does not stack decorations. Both
    // values pass through DensityUtils.dp2px, and the second one is zero.
    list.addItemDecoration(new ItemDecoration(
        DensityUtils.dp2px(LApplication.context, 15F),
        DensityUtils.dp2px(LApplication.context, 0F)));
    checkBox = itemView.findViewById(R.id.checkbox);
    episodeNum = itemView.findViewById(R.id.tv_episodenum);
  }
}
