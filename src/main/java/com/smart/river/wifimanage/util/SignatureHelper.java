package com.smart.river.wifimanage.util;

/**
 * Signs the encrypted request body: MD5 of its UTF-8 bytes as lower-case hex.
 */
public final class SignatureHelper {

    public static String sign(String content) {
        try {
            return SignatureUtil.md5Hex(content.getBytes("UTF-8"));
        } catch (Exception e) {
            Logger.debug(e.getMessage(), e.toString());
        }
        return "";
    }
}
