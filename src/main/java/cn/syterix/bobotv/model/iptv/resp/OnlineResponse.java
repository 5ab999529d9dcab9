/*
 * Reply carrying a list of StbSession entries; parseJson targets this class so Gson fills
 * sessions, while toString prints only the inherited fields.
 */
package cn.syterix.bobotv.model.iptv.resp;

import cn.syterix.bobotv.model.iptv.model.StbSession;

import com.google.gson.Gson;

import java.util.List;

public class OnlineResponse extends BaseResponse {
    /**
     * Stays null when the reply has no sessions key, since nothing initialises it.
     */
    private List<StbSession> sessions;

    public OnlineResponse() {
    }

    public List<StbSession> getSessions() {
        return sessions;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public synchronized OnlineResponse parseJson(String json) {
        Gson gson = new Gson();
        OnlineResponse onlineResponse = gson.fromJson(json, OnlineResponse.class);
        return onlineResponse;
    }
}
