/*
 * Handles the result of a cast request started from AirPlayShowActivity. A failure is logged and
 * clears the subscribed flag, while success sets it and opens IPTVCMDActivity. Either way,
 * showAdapter's playing state mirrors the flag.
 */
package cn.syterix.bobotv.ui.activity.video;

import android.content.Intent;

import cn.syterix.bobotv.manager.CastManager;
import cn.syterix.bobotv.ui.activity.iptv.IPTVCMDActivity;
import cn.syterix.bobotv.utils.Logger;

class AirPlayShowListener implements CastManager.CastCallback {
  final AirPlayShowActivity activity;

  AirPlayShowListener(AirPlayShowActivity activity) {
    this.activity = activity;
  }

  @Override public void onError(String error) {
    // The error text is logged before any state changes.
    Logger.error(error);
    activity.subscribed = false;
    activity.showAdapter.setPlaying(activity.subscribed);
  }

  @Override public void onSuccess() {
    activity.subscribed = true;
    activity.showAdapter.setPlaying(activity.subscribed);
    activity.startActivity(new Intent(activity, IPTVCMDActivity.class));
  }
}
