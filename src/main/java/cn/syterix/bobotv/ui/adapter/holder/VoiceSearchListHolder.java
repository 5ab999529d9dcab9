/*
 * Holds the views of one voice search result row: a rounded poster and the name, actor, director,
 * type and date labels. Each is looked up by id once in the constructor and exposed publicly for
 * the adapter to fill.
 */
package cn.syterix.bobotv.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.syterix.bobotv.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class VoiceSearchListHolder extends RecyclerView.ViewHolder {

  public RoundedImageView icon;
  public TextView videoName;
  public TextView actor;
  public TextView director;
  public TextView type;
  public TextView dateValue;

  public VoiceSearchListHolder(View itemView) {
    super(itemView);
    icon = itemView.findViewById(R.id.iv_item_icon);
    videoName = itemView.findViewById(R.id.tv_video_name);
    TextView videoYear = itemView.findViewById(R.id.tv_video_year);
    actor = itemView.findViewById(R.id.tv_actor);
    director = itemView.findViewById(R.id.tv_director);
    type = itemView.findViewById(R.id.tv_type);
    dateValue = itemView.findViewById(R.id.tv_video_date_value);
  }
}
