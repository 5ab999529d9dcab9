/*
 * RecyclerView holder whose only field is a nested RecyclerView, filled by ButterKnife.bind from
 * its @BindView annotation when the holder is built.
 */
package cn.syterix.bobotv.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.syterix.bobotv.R;

public class RemoteLiveHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.recycler_view)
  public RecyclerView recyclerView;

  public RemoteLiveHolder(View itemView) {
    super(itemView);

    ButterKnife.bind(this, itemView);
  }
}
