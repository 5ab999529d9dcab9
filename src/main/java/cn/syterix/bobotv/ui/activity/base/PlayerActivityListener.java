/*
 * Relays a finish event to a PlayerActivity by first notifying its playCallback, when one is set,
 * and then leaving IPTV mode.
 */
package cn.syterix.bobotv.ui.activity.base;

import cn.syterix.bobotv.callback.ActionCallback;

class PlayerActivityListener implements ActionCallback {
    final PlayerActivity activity;

    PlayerActivityListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public void onFinish() {
        //通知播放回调，然后退出IPTV模式
        if(activity.playCallback!=null){
            activity.playCallback.onComplete();
        }
        // Runs whether or not a playCallback was set.
        activity.exitIptvMode();
    }
}
