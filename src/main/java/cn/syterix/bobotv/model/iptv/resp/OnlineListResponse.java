/*
 * Reply listing set-top box statuses on top of the shared fields; parseJson targets this class so
 * Gson fills the list.
 */
package cn.syterix.bobotv.model.iptv.resp;

import cn.syterix.bobotv.model.iptv.model.stbStatuses;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class OnlineListResponse extends BaseResponse {

    /**
     * Starts as an empty list, so when the key is absent from the reply callers iterate nothing
     * instead of meeting null.
     */
    public List<stbStatuses> stbStatuses = new ArrayList<>();

    @Override
    public String toString() {
        return "OnlineListResponse{" +
                "stbStatus=" + stbStatuses +
                '}';
    }

    @Override
    public synchronized OnlineListResponse parseJson(String json) {
        Gson gson = new Gson();
        OnlineListResponse onlineResponse = gson.fromJson(json, OnlineListResponse.class);
        return onlineResponse;
    }
}
