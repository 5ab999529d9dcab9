/*
 * Holds a refresh label and a nested RecyclerView for related videos. Both are found by id once in
 * the constructor for the adapter to wire up.
 */
package cn.syterix.bobotv.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.syterix.bobotv.R;

public class VideoRelationHolder extends RecyclerView.ViewHolder {

  public TextView refreshView;
  public RecyclerView relationList;

  public VideoRelationHolder(View itemView) {
    super(itemView);
    refreshView = itemView.findViewById(R.id.tv_refresh);
    relationList = itemView.findViewById(R.id.rv_relation);
  }
}
