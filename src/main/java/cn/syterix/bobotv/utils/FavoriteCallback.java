/*
 * Toggles a video's favourite state once ShareDialogUtils reports whether it is already collected.
 * A collected video goes to cancelCollect and any other to collectVideo with the stored metadata;
 * in both cases the iv_collect icon inside the given view is swapped. All inputs are captured once
 * at construction.
 */
package cn.syterix.bobotv.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import cn.syterix.bobotv.R;

/**
 * 收藏回调实现
 */
class FavoriteCallback implements ShareDialogUtils.CollectCallback {
    /**
     * channelName is stored as author and passed as collectVideo's author argument.
     */
    FavoriteCallback(ShareDialogUtils shareDialogUtils, Activity activity, String videoId, View collectView, String title, String cover, String url, String channelName) {
        this.shareDialogUtils = shareDialogUtils;
        this.activity = activity;
        this.videoId = videoId;
        this.view = collectView;
        this.title = title;
        this.cover = cover;
        this.url = url;
        this.author = channelName;
    }

    private final ShareDialogUtils shareDialogUtils;
    private final Activity activity;
    private final String videoId;
    private final View view;
    private final String title;
    private final String cover;
    private final String url;
    private final String author;

    @Override
    public void onCheckResult(boolean isCollected) {
        if (isCollected) {
            // 取消收藏
            shareDialogUtils.cancelCollect(activity, videoId);
            // The icon changes right after the call returns, without waiting to learn whether the
            // cancel succeeded.
            ImageView collectView = view.findViewById(R.id.iv_collect);
            collectView.setImageResource(R.mipmap.icon_sv_uncollect);
        } else {
            // 收藏
            shareDialogUtils.collectVideo(activity, videoId, author, title, cover, url);
            ImageView collectView = view.findViewById(R.id.iv_collect);
            collectView.setImageResource(R.mipmap.icon_sv_collected);
        }
    }

    @Override
    public void onCheckFailed() {
    }
}
