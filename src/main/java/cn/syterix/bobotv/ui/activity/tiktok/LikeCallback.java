/*
 * Login listener that remembers a like button and its list position, and after a successful login
 * runs the adapter's toggleLike on the video at that position; a failed login does nothing.
 */
package cn.syterix.bobotv.ui.activity.tiktok;

import android.view.View;

import cn.syterix.bobotv.manager.LoginManager;
import cn.syterix.bobotv.model.video.Video;

class LikeCallback implements LoginManager.LoginListener {
    final TikTokRecyclerViewAdapter adapter;
    final View view;
    final int position;

    LikeCallback(TikTokRecyclerViewAdapter adapter, View v, int position) {
        this.adapter = adapter;
        this.view = v;
        this.position = position;
    }

    @Override
    public void onLoginSuccess() {
        adapter.toggleLike(this.view, adapter.videos.get(this.position), this.position);
    }

    @Override
    public void onLoginFailed() {

    }
}
