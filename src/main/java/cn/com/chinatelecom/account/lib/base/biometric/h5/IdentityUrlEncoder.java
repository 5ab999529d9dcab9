package cn.com.chinatelecom.account.lib.base.biometric.h5;

import android.net.Uri;

import cn.com.chinatelecom.account.lib.app.encrypt.CipherUtils;

/**
 * Query of the identity-verification page: name, id number, app key and a signature made with the
 * app secret (the secret itself is not sent).
 */
public class IdentityUrlEncoder {

    public static String buildQuery(String name, String idNum, String appKey, String appSecret) {
        String n = name == null ? "" : name;
        String id = idNum == null ? "" : idNum;
        String key = appKey == null ? "" : appKey;
        String sign = "";
        try {
            sign = CipherUtils.md5Hex(key + id + n + (appSecret == null ? "" : appSecret));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "name=" + Uri.encode(n) + "&idNum=" + Uri.encode(id) + "&appKey=" + Uri.encode(key) + "&sign=" + sign;
    }
}
