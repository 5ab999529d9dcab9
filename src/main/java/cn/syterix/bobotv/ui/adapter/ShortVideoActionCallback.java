/*
 * Resumes a like action on a short video once a login attempt finishes. Success toggles the like
 * on the stored view for the video at the stored position. Failure does nothing.
 */
package cn.syterix.bobotv.ui.adapter;

import android.view.View;

import cn.syterix.bobotv.manager.LoginManager;
import cn.syterix.bobotv.model.video.Video;

class ShortVideoActionCallback implements LoginManager.LoginListener {

    final ShortVideoListAdapter adapter;
    final View view;
    final int position;

    ShortVideoActionCallback(ShortVideoListAdapter adapter, View view, int n) {
        this.adapter = adapter;
        this.view = view;
        this.position = n;
    }

    @Override
    public void onLoginSuccess() {
        // The video is looked up by index at login time, so the adapter's list must still hold
        // that position.
        this.adapter.toggleLike(this.view, (Video)this.adapter.videos.get(this.position), this.position);
    }

    @Override
    public void onLoginFailed() {
    }
}
