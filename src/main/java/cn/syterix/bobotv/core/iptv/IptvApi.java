package cn.syterix.bobotv.core.iptv;

import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.iptv.resp.BaseResponse;

/**
 * IPTV platform calls made outside the screens: the login report of the app start.
 */
public class IptvApi {

    private static IptvApi instance;

    public static synchronized IptvApi getInstance() {
        if (instance == null) {
            instance = new IptvApi();
        }
        return instance;
    }

    /**
     * Reports a login of the user (app id, mobile, user id, ip, serial number) to the IPTV platform.
     */
    public void query(String appId, String mobile, String userId, String ip, String sn, final ResponseCallback callback) {
        BoboApiManager.getInstance().reportLogin(appId, mobile, userId, ip, sn, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                callback.onResponse(data);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onError(message);
            }
        });
    }

    public interface ResponseCallback {
        void onResponse(BaseResponse response);

        void onError(String message);
    }
}
