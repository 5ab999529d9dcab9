/*
 * AuthCodeReq carries the app type and version given to its constructor; toString renders them in
 * a brace form such as {appType='a', appVersion='1'}.
 */
package cn.syterix.bobotv.model.device;

import java.io.Serializable;

public class AuthCodeReq implements Serializable {
    public String appType, appVersion;

    public AuthCodeReq(String appType, String appVersion) {
        this.appType = appType;
        this.appVersion = appVersion;
    }

    @Override
    public String toString() {
        return "{" +
                "appType='" + appType + '\'' +
                ", appVersion='" + appVersion + '\'' +
                '}';
    }
}
