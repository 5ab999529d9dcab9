/*
 * Caches the comment-count text and the empty-state container of a comment cell. Both are looked
 * up by id once at construction, so binding code reaches them without repeated lookups.
 */
package cn.syterix.bobotv.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syterix.bobotv.R;

public class CommentEmptyHolder extends RecyclerView.ViewHolder {

    public TextView commentCountText;
    public LinearLayout emptyContainer;

    public CommentEmptyHolder(View itemView) {
        super(itemView);
        commentCountText = (TextView) itemView.findViewById(R.id.tv_comment_count);
        emptyContainer = (LinearLayout) itemView.findViewById(R.id.comment_empty_container);
    }
}
