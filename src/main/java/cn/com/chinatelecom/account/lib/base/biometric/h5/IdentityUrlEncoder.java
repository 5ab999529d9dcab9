package cn.com.chinatelecom.account.lib.base.biometric.h5;

import android.net.Uri;

import java.security.MessageDigest;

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
            byte[] d = MessageDigest.getInstance("MD5").digest((key + id + n + (appSecret == null ? "" : appSecret)).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            sign = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "name=" + Uri.encode(n) + "&idNum=" + Uri.encode(id) + "&appKey=" + Uri.encode(key) + "&sign=" + sign;
    }
}
