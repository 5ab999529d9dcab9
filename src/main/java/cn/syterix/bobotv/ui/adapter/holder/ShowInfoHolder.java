/*
 * Holds the views of a section row: a subtitle and arrow header above a left and a right video
 * card, each card with a poster, a title and a free label. The constructor looks them all up once
 * by id for the adapter to fill.
 */
package cn.syterix.bobotv.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syterix.bobotv.R;

public class ShowInfoHolder extends RecyclerView.ViewHolder {

  public TextView subtitle;
  public ImageView arrow;
  public View leftLayout;
  public View rightLayout;
  public ImageView leftPost;
  public TextView leftTitle;
  public ImageView rightPost;
  public TextView rightTitle;
  public TextView leftFree;
  public TextView rightFree;

  public ShowInfoHolder(View itemView) {
    super(itemView);
    subtitle = itemView.findViewById(R.id.itemholder_subtitle);
    TextView itemIcon = itemView.findViewById(R.id.itemholder_iv);
    arrow = itemView.findViewById(R.id.iv_arrow);

    leftPost = itemView.findViewById(R.id.video_left_post);
    leftTitle = itemView.findViewById(R.id.video_left_title);
    rightPost = itemView.findViewById(R.id.video_right_post);
    rightTitle = itemView.findViewById(R.id.video_right_title);
    leftFree = itemView.findViewById(R.id.tv_left_free);
    rightFree = itemView.findViewById(R.id.tv_right_free);
    // leftLayout and rightLayout are the containers of the two cards, kept as plain View so the
    // adapter can act on a whole card at once.
    leftLayout = itemView.findViewById(R.id.ll_left);
    rightLayout = itemView.findViewById(R.id.ll_right);
  }
}
