/*
 * Handles the server reply to posting a comment from ShowDetailActivity. Only a reply that reports
 * success appends the prepared comment, clears the input view and hides the keyboard; both kinds
 * of failure show the same toast.
 */
package cn.syterix.bobotv.ui.activity.video;

import android.widget.TextView;

import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.common.CommResponse;
import cn.syterix.bobotv.model.video.Comment;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.ToastHelper;

class CommentCallback implements ResultCallback {
  final ShowDetailActivity activity;
  final Comment comment;
  final TextView commentView;

  CommentCallback(ShowDetailActivity activity, Comment comment, TextView commentView) {
    this.activity = activity;
    this.comment = comment;
    this.commentView = commentView;
  }

  @Override public void onFailure(int errorNo, String strMsg) {
    ToastHelper.showToast(activity, "评论失败");
  }

  @Override public void onSuccess(Object object) {
    // The result is cast to CommResponse, so any other result type throws here. A reply with
    // success() false is treated exactly like a transport failure.
    if (!((CommResponse) object).success()) {
      ToastHelper.showToast(activity, "评论失败");
      return;
    }
    // The comment is appended only after the server confirms it, so a failed post leaves both the
    // list and the typed text as they were.
    activity.adapter.addComment(comment);
    commentView.setText("");
    ShareDialogUtils.hideSoftKeyboard(activity);
  }
}
