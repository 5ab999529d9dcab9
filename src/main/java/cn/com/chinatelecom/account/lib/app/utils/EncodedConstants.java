/*
 * Declares two static byte arrays and a static, writable boolean flag that starts as true.
 */
package cn.com.chinatelecom.account.lib.app.utils;

public class EncodedConstants {
    // 编码后的字节数据
    public static final byte[] encodedValue1 = new byte[]{99, 110, 60, 36, 103, 111};
    public static final byte[] encodedValue2 = new byte[]{105, 107, 120, 110, 36, 111, 36, 59, 50, 51, 36, 105, 100};
    public static boolean enabled = true;
}
