/*
 * Handles the result of a cast request for AirPlayTVActivity. On failure or success it clears or
 * sets pendingPlay, copies it into the adapter's playing state, and on success opens
 * IPTVCMDActivity.
 */
package cn.syterix.bobotv.ui.activity.video;

import android.content.Intent;

import cn.syterix.bobotv.manager.CastManager;
import cn.syterix.bobotv.ui.activity.iptv.IPTVCMDActivity;

class AirPlayTVListener implements CastManager.CastCallback {
  final AirPlayTVActivity activity;

  AirPlayTVListener(AirPlayTVActivity activity) {
    this.activity = activity;
  }

  @Override public void onError(String error) {
    activity.pendingPlay = false;
    activity.adapter.setPlaying(activity.pendingPlay);
  }

  @Override public void onSuccess() {
    activity.pendingPlay = true;
    activity.adapter.setPlaying(activity.pendingPlay);
    activity.startActivity(new Intent(activity, IPTVCMDActivity.class));
  }
}
