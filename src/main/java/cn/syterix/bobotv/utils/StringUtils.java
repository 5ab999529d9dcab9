package cn.syterix.bobotv.utils;

import android.content.Context;

import java.util.regex.Pattern;

/**
 * String checks used across the app: empty/blank, mobile number, e-mail, QQ number, and string
 * resources looked up by name.
 */
public class StringUtils {

    /** Mainland mobile number: 11 digits starting with 1 and a second digit 3-9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /** QQ number: 5 to 11 digits, not starting with 0. */
    private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,10}$");

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static boolean isMobile(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    public static boolean isMobileNumber(String s) {
        return isMobile(s);
    }

    public static boolean isValidMobile(String s) {
        return isMobile(s);
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }

    public static boolean isQQ(String s) {
        return s != null && QQ.matcher(s).matches();
    }

    /**
     * The app string resource of the given name.
     */
    public static String getString(Context context, String resName) {
        return context.getString(ResourceHelper.getResourceId(context, resName, "string"));
    }

    public static String getStringByName(Context context, String resName) {
        return getString(context, resName);
    }
}
