package cn.syterix.bobotv.ui.activity.iptv;

import android.content.Intent;

import cn.syterix.bobotv.manager.CastManager;
import cn.syterix.bobotv.manager.DeviceSearchDialog;
import cn.syterix.bobotv.utils.Logger;

/**
 * 开始投射回调函数
 */
class CastStartCallback implements CastManager.CastCallback {
    final IPTVActivity.CastHandler owner;
    CastStartCallback(IPTVActivity.CastHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        // The state is refreshed before IPTVCMDActivity opens. Only a successful start navigates.
        owner.activity.refreshCastState();
        owner.activity.startActivity(new Intent(owner.activity, IPTVCMDActivity.class));
    }

    @Override
    public void onError(String message) {
        // On failure the code is cleared first and the user stays on this screen.
        DeviceSearchDialog.getInstance().clearCode();
        Logger.error(message);
        owner.activity.refreshCastState();
        Logger.error("bobotv","投屏首页 投屏失败："+message);
    }
}
