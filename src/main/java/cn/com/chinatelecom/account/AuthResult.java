/*
 * Holds every field of a decoded login result, with strings starting as empty rather than null.
 * toModel copies the part the app receives into an AuthResultModel and leaves the rest behind.
 */
package cn.com.chinatelecom.account;

import cn.com.chinatelecom.account.lib.base.entities.AuthResultModel;

/**
 * The module's own login result, as decoded from the page's result; a superset of the
 * AuthResultModel the app receives.
 */
public class AuthResult {

    public int result;
    public String msg = "";
    public String accessToken = "";
    public long atExpiresIn;
    public String refreshToken = "";
    public long rfExpiresIn;
    public long timeStamp;
    public String desenPhone = "";
    public String status = "";
    public String openId = "";
    public String loginMode = "";
    public String confirmCode = "";
    public String ipRiskRating = "";
    public String userRiskRating = "";
    public String mobileName = "";
    public String authToken = "";
    public String authCode = "";
    public String switchFlag = "";
    public String switchToken = "";

    /**
     * The part the app sees. A null result gives a null model.
     */
    public static AuthResultModel toModel(AuthResult authResult) {
        if (authResult == null) {
            return null;
        }
        // desenPhone, mobileName, confirmCode, authToken, authCode, switchFlag and switchToken are
        // not copied, so the app cannot read them through this model.
        AuthResultModel model = new AuthResultModel();
        model.result = authResult.result;
        model.msg = authResult.msg;
        model.accessToken = authResult.accessToken;
        model.atExpiresIn = authResult.atExpiresIn;
        model.refreshToken = authResult.refreshToken;
        model.rfExpiresIn = authResult.rfExpiresIn;
        model.timeStamp = authResult.timeStamp;
        model.openId = authResult.openId;
        model.status = authResult.status;
        model.userRiskRating = authResult.userRiskRating;
        model.ipRiskRating = authResult.ipRiskRating;
        model.loginMode = authResult.loginMode;
        return model;
    }
}
