/*
 * Serializable record of an authentication response, holding the result code, message, access and
 * refresh tokens with their expiry values, and risk and login details. Callers fill and read the
 * public fields directly.
 */
package cn.com.chinatelecom.account.lib.base.entities;

import java.io.Serializable;

//AccessToken
public class AuthResultModel implements Serializable {

    public int result;
    public String msg;
    public String accessToken;
    /**
     * Boxed Long, so an absent expiry stays null rather than 0; rfExpiresIn works the same way.
     */
    public Long atExpiresIn;
    public String refreshToken;
    public Long rfExpiresIn;
    public long timeStamp;
    public String openId;
    public String status;

    //用户风险等级
    public String userRiskRating;

    //IP风险等级
    public String ipRiskRating;

    //登录方式
    public String loginMode;

    public String setMasterDeviceCode;

    @Override
    public String toString() {
        // Concatenates every field into one brace-wrapped line; null references print as the text
        // null, so this never throws on unset fields.
        return "{" +
                "result='" + result + '\'' +
                ", msg=" + msg +
                ",accessToken='" + accessToken + '\'' +
                ", atExpiresIn=" + atExpiresIn +
                "', refreshToken='" + refreshToken + '\'' +
                ", rfExpiresIn=" + rfExpiresIn +
                "', timeStamp=" + timeStamp +
                "', openId='" + openId +
                "', status='" + status +
                "', userRiskRating='" + userRiskRating +
                "', ipRiskRating='" + ipRiskRating +
                "', loginMode='" + loginMode +
                "', setMasterDeviceCode='" + setMasterDeviceCode + '\'' +
                '}';
    }
}
