package cn.com.chinatelecom.account;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Lets the bridge act only for the module's own pages: the bundled pages under
 * file:///android_asset/ctares/ and pages of the sign-in service's host.
 */
public class UrlValidator {

    public static final String ASSET_PAGES = "file:///android_asset/ctares/";

    public static boolean isValid(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith(ASSET_PAGES)) {
            return !url.contains("..");
        }
        Uri target = Uri.parse(url);
        Uri service = Uri.parse(ApiClient.getBaseUrl());
        String scheme = target.getScheme();
        return scheme != null && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))
                && target.getHost() != null && target.getHost().equalsIgnoreCase(service.getHost());
    }
}
