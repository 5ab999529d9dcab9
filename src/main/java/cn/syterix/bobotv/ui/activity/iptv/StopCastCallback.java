package cn.syterix.bobotv.ui.activity.iptv;

import cn.syterix.bobotv.manager.CastManager;
import cn.syterix.bobotv.manager.DeviceSearchDialog;
import cn.syterix.bobotv.utils.Logger;

/**
 * 停止投射回调
 */
class StopCastCallback implements CastManager.CastCallback {
    final IPTVActivity.CastHandler owner;
    StopCastCallback(IPTVActivity.CastHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        owner.activity.refreshCastState();
    }

    @Override
    public void onError(String message) {
        // The dialog's code is cleared before the refresh, so refreshCastState runs after it. Both
        // outcomes refresh the cast state.
        DeviceSearchDialog.getInstance().clearCode();
        owner.activity.refreshCastState();
        Logger.error("bobotv","投屏首页 停止投屏失败：" + message);
    }
}
