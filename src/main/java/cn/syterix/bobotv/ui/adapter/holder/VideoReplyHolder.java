/*
 * Holds the name, time and content text views of one comment row. They are looked up by id once
 * when the holder is built, so the adapter can set them on each bind.
 */
package cn.syterix.bobotv.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syterix.bobotv.R;

public class VideoReplyHolder extends RecyclerView.ViewHolder {

  public TextView name;
  public TextView time;
  public TextView content;

  public VideoReplyHolder(View itemView) {
    super(itemView);
    LinearLayout llReplyTitle = itemView.findViewById(R.id.reply_title);
    name = itemView.findViewById(R.id.comment_name);
    content = itemView.findViewById(R.id.comment_content);
    time = itemView.findViewById(R.id.comment_time);
  }
}
