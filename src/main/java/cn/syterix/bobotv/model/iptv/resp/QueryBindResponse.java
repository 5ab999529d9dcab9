/*
 * Reply listing every BindEntry found by a bind query; parseJson targets this class so Gson fills
 * binds along with the inherited fields.
 */
package cn.syterix.bobotv.model.iptv.resp;

import cn.syterix.bobotv.model.iptv.model.BindEntry;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class QueryBindResponse extends BaseResponse {
    /**
     * Starts empty, so a reply without the key yields no entries rather than null.
     */
    private List<BindEntry> binds = new ArrayList<BindEntry>();

    public QueryBindResponse() {
    }

    public List<BindEntry> getBinds() {
        return binds;
    }

    public void setBinds(List<BindEntry> binds) {
        this.binds = binds;
    }

    @Override
    public synchronized QueryBindResponse parseJson(String json) {
        Gson gson = new Gson();
        QueryBindResponse onlineResponse = gson.fromJson(json, QueryBindResponse.class);
        return onlineResponse;
    }
}
