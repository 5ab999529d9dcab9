/*
 * Runs when the user agrees to the microphone dialog opened by the pad's voice button. It plays a
 * click and drives the adapter's voice state through its package fields. The first agreement
 * enters voice mode, and later ones move between listening and idle.
 */
package cn.syterix.bobotv.ui.adapter.iptv;

import android.view.View;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.callback.VoidCallback;

class VoicePermissionCallback implements VoidCallback {

    final IPTVCMDAdapter adapter;

    VoicePermissionCallback(IPTVCMDAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onOpen() {
        adapter.playClickSound();

        // Entering voice mode shows the voice panel and starts listening with hints. It also sets
        // the pad toggle's unselected icon for the current pad and hides the volume keys, the 0
        // key and both pads.
        if (!adapter.isVoiceListening) {

            adapter.isVoiceListening = true;

            adapter.remoteCtrHolder.viewVoiceCtrl.setVisibility(View.VISIBLE);
            adapter.setMode(0, true);
            if (adapter.numberMode) {
                adapter.remoteCtrHolder.ivCircleCtrl.setImageResource(R.mipmap.ic_ap_123_unselected);
            } else {
                adapter.remoteCtrHolder.ivCircleCtrl.setImageResource(R.mipmap.ic_ap_circle_unselected);
            }
            adapter.remoteCtrHolder.ivVolAdd.setVisibility(View.GONE);
            adapter.remoteCtrHolder.ivVolMinus.setVisibility(View.GONE);
            adapter.remoteCtrHolder.tv0.setVisibility(View.GONE);
            adapter.remoteCtrHolder.viewCircleCtrl.setVisibility(View.GONE);
            adapter.remoteCtrHolder.viewNumberCtrl.setVisibility(View.GONE);
        } else {
            // Once in voice mode, a new agreement moves listening to idle. After an error or a
            // result, listening restarts with hints; from idle it restarts without them.
            if (adapter.mode == 0) {
                adapter.setMode(2, false);
            } else if (adapter.mode == 1) {
                adapter.setMode(0, true);
            } else if (adapter.mode == 2) {
                adapter.setMode(0, false);
            } else if (adapter.mode == 3) {
                adapter.setMode(0, true);
            }
        }
    }

    /**
     * Declining leaves the voice state unchanged.
     */
    @Override
    public void onClose() {

    }
}
