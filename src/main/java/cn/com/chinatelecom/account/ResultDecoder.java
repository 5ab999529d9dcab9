package cn.com.chinatelecom.account;

import android.text.TextUtils;

import cn.com.chinatelecom.account.lib.app.encrypt.CipherUtils;
import cn.com.chinatelecom.account.lib.app.utils.LoginParamsUtil;

import org.json.JSONObject;

/**
 * Opens the login result the page received from the service (encrypted with the session key the
 * page's request carried) and reads it into an AuthResult. Null when it cannot be read.
 */
public class ResultDecoder {

    public static AuthResult decode(String encrypted, String sessionKey) {
        if (TextUtils.isEmpty(encrypted)) {
            return null;
        }
        try {
            String plain = CipherUtils.decrypt(encrypted, sessionKey);
            if (TextUtils.isEmpty(plain)) {
                return null;
            }
            JSONObject data = new JSONObject(plain);
            AuthResult result = LoginParamsUtil.parseAuthResult(data);
            result.authToken = data.optString("authToken");
            result.authCode = data.optString("authCode");
            result.switchFlag = data.optString("switchFlag");
            result.switchToken = data.optString("switchToken");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
