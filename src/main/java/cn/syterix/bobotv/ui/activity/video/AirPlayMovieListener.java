/*
 * Handles the result of a cast request started from AirPlayMovieActivity. On failure it clears the
 * activity's collecting flag, and on success it sets the flag and opens IPTVCMDActivity.
 */
package cn.syterix.bobotv.ui.activity.video;

import android.content.Intent;

import cn.syterix.bobotv.manager.CastManager;
import cn.syterix.bobotv.ui.activity.iptv.IPTVCMDActivity;

class AirPlayMovieListener implements CastManager.CastCallback {
  final AirPlayMovieActivity activity;

  AirPlayMovieListener(AirPlayMovieActivity activity) {
    this.activity = activity;
  }

  @Override public void onError(String error) {
    activity.collecting = false;
    // The adapter's playing state is always driven from the flag just set, so the two cannot
    // disagree after a callback.
    activity.adapter.setPlaying(activity.collecting);
  }

  @Override public void onSuccess() {
    activity.collecting = true;
    activity.adapter.setPlaying(activity.collecting);
    activity.startActivity(new Intent(activity, IPTVCMDActivity.class));
  }
}
