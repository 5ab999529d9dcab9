package com.smart.river.wifimanage.util;

import android.util.Base64;

public final class Base64Util {

    /**
     * Base64 on one line (no line breaks), so the result can go into a header.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
