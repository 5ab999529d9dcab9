package com.smart.river.wifimanage.util;

import java.security.MessageDigest;

/**
 * Signs the encrypted request body: MD5 of its UTF-8 bytes as lower-case hex.
 */
public final class SignatureHelper {

    public static String sign(String content) {
        StringBuilder sb = new StringBuilder();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xFF));
            }
        } catch (Exception e) {
            Logger.debug(e.getMessage(), e.toString());
        }
        return sb.toString();
    }
}
