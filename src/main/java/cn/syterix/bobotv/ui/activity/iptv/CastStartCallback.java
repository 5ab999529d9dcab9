/*
 * Handles the outcome of starting a cast for an IPTVActivity. On success it refreshes the owner's
 * playing status and opens IPTVCMDActivity. On error it clears the device dialog's code, logs the
 * message and refreshes the status, but opens no new screen.
 */
package cn.syterix.bobotv.ui.activity.iptv;

import android.content.Intent;

import cn.syterix.bobotv.manager.CastManager;
import cn.syterix.bobotv.manager.DeviceSearchDialog;
import cn.syterix.bobotv.utils.Logger;

/**
 * 开始投射回调函数
 */
class CastStartCallback implements CastManager.CastCallback {
    final IPTVActivity owner;
    CastStartCallback(IPTVActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        owner.refreshPlayingStatus();
        owner.startActivity(new Intent(owner, IPTVCMDActivity.class));
    }

    @Override
    public void onError(String message) {
        DeviceSearchDialog.getInstance().clearCode();
        Logger.error(message);
        owner.refreshPlayingStatus();
        Logger.error("bobotv","投屏首页 投屏失败："+message);
    }
}
