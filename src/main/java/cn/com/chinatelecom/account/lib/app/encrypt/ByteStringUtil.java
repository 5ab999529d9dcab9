package cn.com.chinatelecom.account.lib.app.encrypt;

/**
 * Turns the module's encoded byte literals into a string. The encoding is not undone here: the
 * bytes are handed on as they are, one char per byte.
 */
public class ByteStringUtil {

    public static String fromBytes(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] chars = new char[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            chars[i] = (char) (bytes[i] & 0xff);
        }
        return new String(chars);
    }
}
