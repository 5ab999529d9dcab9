package cn.syterix.bobotv.utils;

import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signatures (MD5 hex digests) and small text helpers that go with them.
 */
public class SignUtils {

    /**
     * The MD5 digest of the UTF-8 text as 32 lower-case hex digits.
     */
    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs a platform request: the digest of timestamp, app id and app secret in this order, then
     * each request parameter as key=value in the order of the keys, all joined by "$". params may be
     * null.
     */
    public static String sign(String timestamp, String appId, String appSecret, Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        text.append(timestamp).append('$').append(appId).append('$').append(appSecret);
        if (params != null) {
            for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                text.append('$').append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return sign(text.toString());
    }

    /**
     * The parameters of a query string ("a=1&b=2") with their values URL-decoded; a parameter
     * without "=" gets an empty value.
     */
    public static Map<String, String> parseParams(String query) {
        Map<String, String> params = new HashMap<>();
        if (StringUtils.isEmpty(query)) {
            return params;
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // keep the value as it came
            }
            params.put(key, value);
        }
        return params;
    }

    /**
     * A score with one decimal, e.g. 8.0 -> "8.0", 7.25 -> "7.3".
     */
    public static String formatDouble(Double value) {
        DecimalFormat format = new DecimalFormat("0.0");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }
}
