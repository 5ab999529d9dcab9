/*
 * Holds direct references to the views of one search result row, so an adapter can fill them
 * without repeated lookups. All nine fields are found once by id in the constructor and exposed as
 * public fields for the adapter to set.
 */
package cn.syterix.bobotv.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syterix.bobotv.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class SearchListHolder extends RecyclerView.ViewHolder {

  public RoundedImageView icon;
  public ImageView icon2;
  public TextView videoName;
  public TextView videoYear;
  public TextView actor;
  public TextView director;
  public TextView type;
  public TextView videoDesc;
  public TextView free;

  public SearchListHolder(View itemView) {
    super(itemView);
    // findViewById returns null for an id the inflated layout lacks, so every field depends on
    // that layout containing these ids.
    icon = itemView.findViewById(R.id.iv_item_icon);
    icon2 = itemView.findViewById(R.id.iv_item_icon2);
    videoName = itemView.findViewById(R.id.tv_video_name);
    videoYear = itemView.findViewById(R.id.tv_video_year);
    actor = itemView.findViewById(R.id.tv_actor);
    director = itemView.findViewById(R.id.tv_director);
    type = itemView.findViewById(R.id.tv_type);
    videoDesc = itemView.findViewById(R.id.tv_video_desc);
    free = itemView.findViewById(R.id.tv_free);
  }
}
