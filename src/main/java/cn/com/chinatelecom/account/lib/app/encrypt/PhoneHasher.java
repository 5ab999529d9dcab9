package cn.com.chinatelecom.account.lib.app.encrypt;

import java.security.MessageDigest;

/**
 * SHA-256 of a phone number, hex, so prefs keys do not hold the number itself.
 */
public class PhoneHasher {

    public static String hash(String mobile) {
        if (mobile == null) {
            return "";
        }
        try {
            return CipherUtils.toHex(MessageDigest.getInstance("SHA-256").digest(mobile.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }
}
