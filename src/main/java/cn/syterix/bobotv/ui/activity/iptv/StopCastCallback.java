/*
 * Handles the outcome of stopping a cast for an IPTVActivity. Success only refreshes the owner's
 * playing status. Failure first clears the device dialog's code, then refreshes the status and
 * logs the message under the "bobotv" tag.
 */
package cn.syterix.bobotv.ui.activity.iptv;

import cn.syterix.bobotv.manager.CastManager;
import cn.syterix.bobotv.manager.DeviceSearchDialog;
import cn.syterix.bobotv.utils.Logger;

/**
 * 停止投射回调
 */
class StopCastCallback implements CastManager.CastCallback {
    final IPTVActivity owner;
    StopCastCallback(IPTVActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        owner.refreshPlayingStatus();
    }

    @Override
    public void onError(String message) {
        DeviceSearchDialog.getInstance().clearCode();
        owner.refreshPlayingStatus();
        Logger.error("bobotv","投屏首页 停止投屏失败：" + message);
    }
}
