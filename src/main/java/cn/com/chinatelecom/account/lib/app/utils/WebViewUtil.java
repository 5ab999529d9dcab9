package cn.com.chinatelecom.account.lib.app.utils;

/**
 * WebView policy of the module's pages: pages loaded from files may not read other origins.
 */
public class WebViewUtil {

    public static boolean isUniversalAccessAllowed() {
        return false;
    }
}
