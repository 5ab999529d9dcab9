/*
 * Timer listener for the JS bridge. On each tick it turns all StatisticsManager items into JSON,
 * logs that JSON and passes it to the bridge callback. The tick time is ignored, and the
 * IPTVCenterActivity argument is not stored.
 */
package cn.syterix.bobotv.ui.activity.iptv;

import cn.syterix.bobotv.service.StatisticsManager;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.TimerUtils;

import com.github.lzyzsd.jsbridge.CallBackFunction;

class UserInfoCallback implements TimerUtils.TimeListener {
    final CallBackFunction callback;

    UserInfoCallback(IPTVCenterActivity centerActivity, CallBackFunction callback) {
        this.callback = callback;
    }

    @Override
    public void onTick(long time) {
        String json = StatisticsManager.getInstance().toJsonAllItem();
        Logger.info("IPTVCenterActivitygetUserInfoStatistics:" + json);
        callback.onCallBack(json);
    }
}
