/*
 * Reply carrying one PlayInfo payload beside the shared fields; parseJson targets this class so
 * Gson fills playInfo.
 */
package cn.syterix.bobotv.model.iptv.resp;

import cn.syterix.bobotv.model.iptv.model.PlayInfo;

import com.google.gson.Gson;

public class PlayStatusResponse extends BaseResponse {

    /**
     * Package-private, so outside the package it is reached only through the accessors.
     */
    PlayInfo playInfo;

    public PlayInfo getPlayInfo() {
        return playInfo;
    }

    public void setPlayInfo(PlayInfo playInfo) {
        this.playInfo = playInfo;
    }

    @Override
    public synchronized PlayStatusResponse parseJson(String json) {
        Gson gson = new Gson();
        PlayStatusResponse onlineResponse = gson.fromJson(json, PlayStatusResponse.class);
        return onlineResponse;
    }
}
