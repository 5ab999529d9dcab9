/*
 * Single-method listener that is handed a PlayInfo object when it is ready.
 */
package cn.syterix.bobotv.callback;

import cn.syterix.bobotv.model.iptv.model.PlayInfo;

public interface PlayInfoCallback {

    void onPlayInfo(PlayInfo info);
}
