package cn.com.chinatelecom.account.lib.base.manager;

import android.app.Activity;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;

import cn.com.chinatelecom.account.ApiClient;
import cn.com.chinatelecom.account.AuthErrorHandler;
import cn.com.chinatelecom.account.SdkConfig;
import cn.com.chinatelecom.account.UrlValidator;
import cn.com.chinatelecom.account.lib.app.utils.ConfigUtils;
import cn.com.chinatelecom.account.lib.app.utils.DeviceInfoUtil;
import cn.com.chinatelecom.account.lib.app.utils.LoginMessages;
import cn.com.chinatelecom.account.lib.app.utils.LoginParamsUtil;
import cn.com.chinatelecom.account.lib.app.utils.NetworkUtil;
import cn.com.chinatelecom.account.lib.base.entities.AuthResultModel;
import cn.com.chinatelecom.account.lib.mini.ui.MiniAuthActivity;

/**
 * Runs an auth screen (full or mini): picks the login page, keeps which page is shown, and ends
 * the screen with the outcome, which goes through AuthErrorHandler to the caller's listener.
 */
public class AuthController implements LoginCallback {

    private final Activity activity;
    private final boolean mini;
    private String currentUrl = "";
    private String pageUrl = "";
    private Point layoutSize;

    public AuthController(Activity activity) {
        this.activity = activity;
        this.mini = activity instanceof MiniAuthActivity;
    }

    /**
     * The bundled page to start with: the fingerprint page when fingerprint login is on, the
     * one-key page when a number was prefetched or mobile data is on, otherwise the page of the
     * first login way the manifest names ("zm" account, "dm" SMS). The page learns the sign-in
     * service's address from the "api" query parameter.
     */
    public String getLoginUrl() {
        String page;
        if (!mini && "true".equals(ConfigUtils.getSwitchState())) {
            page = "auto_login_touchId.html";
        } else if (SdkConfig.authMode == 0 || NetworkUtil.isMobileDataEnabled(activity)) {
            page = "auto_login.html";
        } else {
            String way = mini ? LoginParamsUtil.getMiniLoginWay(activity) : LoginParamsUtil.getAuthLoginWay(activity);
            page = way != null && way.startsWith("zm") ? "login.html" : "sms_login.html";
        }
        return pageAddress(page);
    }

    /** The one-key page, used when the fingerprint page is left. */
    public String getReloadUrl() {
        return pageAddress("auto_login.html");
    }

    private String pageAddress(String page) {
        return UrlValidator.ASSET_PAGES + (mini ? "mini_" : "") + page + "?api=" + Uri.encode(ApiClient.getBaseUrl());
    }

    public void setCurrentUrl(String url) {
        currentUrl = url == null ? "" : url;
        if (TextUtils.isEmpty(pageUrl)) {
            pageUrl = currentUrl;
        }
    }

    @Override
    public String getCurrentUrl() {
        return currentUrl;
    }

    /** Kept up to date by the web view's client. */
    public void setPageUrl(String url) {
        pageUrl = url == null ? "" : url;
    }

    @Override
    public String getPageUrl() {
        return pageUrl;
    }

    public void setLayoutSize(Point size) {
        layoutSize = size;
    }

    /** Size of the mini window, or of the screen before it is laid out. */
    public Point getScreenSize() {
        return layoutSize != null ? layoutSize : DeviceInfoUtil.getScreenPoint(activity);
    }

    /** Ends the screen with a result code and its message (e.g. -7002 the user went back). */
    public void exitWithCode(int code) {
        onError(code, LoginMessages.getResultMessage(code));
    }

    @Override
    public void onSuccess(AuthResultModel model) {
        AuthErrorHandler.handle(model, true);
        activity.finish();
    }

    @Override
    public void onFailure(int code) {
        exitWithCode(code);
    }

    @Override
    public void onError(int code, String msg) {
        AuthResultModel model = new AuthResultModel();
        model.result = code;
        model.msg = msg;
        AuthErrorHandler.handle(model, true);
        activity.finish();
    }
}
