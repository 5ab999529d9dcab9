package cn.com.chinatelecom.account.lib.app.encrypt;

import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Session-key handling of the login results: a key is the hex MD5 of a secret, and a result is
 * Base64 of AES (ECB, PKCS5) under the 16 bytes of MD5(key).
 */
public class CipherUtils {

    public static String deriveKey(String secret) {
        if (secret == null) {
            return "";
        }
        return md5Hex(secret);
    }

    /** MD5 of the UTF-8 bytes of s, as lower-case hex. */
    public static String md5Hex(String s) {
        return toHex(md5(s));
    }

    /** The plain text, or "" when data cannot be opened with key. */
    public static String decrypt(String data, String key) {
        if (TextUtils.isEmpty(data) || key == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5(key), "AES"));
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static byte[] md5(String s) {
        try {
            return MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
