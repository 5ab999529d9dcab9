package cn.syterix.bobotv.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 (standard alphabet, no line breaks) for keys, signatures and payloads.
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    /**
     * The Base64 text decoded and read as UTF-8.
     */
    public static String decodeBase64(String data) {
        return new String(decode(data), StandardCharsets.UTF_8);
    }
}
