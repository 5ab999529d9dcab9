/*
 * Adds a single BindEntry payload to the shared reply fields; parseJson is overridden with this
 * class so Gson fills bind along with the inherited result code and message.
 */
package cn.syterix.bobotv.model.iptv.resp;

import cn.syterix.bobotv.model.iptv.model.BindEntry;

import com.google.gson.Gson;

public class BindResponse extends BaseResponse {
    private BindEntry bind;

    public BindResponse() {
    }

    public BindEntry getBind() {
        return bind;
    }

    public void setBind(BindEntry bind) {
        this.bind = bind;
    }

    @Override
    public synchronized BindResponse parseJson(String json) {
        Gson gson = new Gson();
        BindResponse baseResponse = gson.fromJson(json, BindResponse.class);
        return baseResponse;
    }
}
