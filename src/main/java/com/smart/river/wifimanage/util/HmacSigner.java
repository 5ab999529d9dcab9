package com.smart.river.wifimanage.util;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HmacSigner {


    /**
     * Compute HMAC-SHA1 signature.
     *
     * @param baseString String to sign.
     * @param keyString  Key for signing.
     * @return Base64-encoded signature.
     */
    public static String hmacSha1(String keyString, String baseString) {
        String type = "HmacSHA1";
        SecretKeySpec key;
        Mac mac;
        key = new SecretKeySpec(keyString.getBytes(), type);
        try {
            mac = Mac.getInstance(type);
            mac.init(key);
            byte[] bytes = mac.doFinal(baseString.getBytes("UTF-8"));
            return new String(Base64Util.encode(bytes));
        } catch (Exception e) {
            Logger.debug(e.getMessage(),e.toString());
            return null;
        }
    }

}
