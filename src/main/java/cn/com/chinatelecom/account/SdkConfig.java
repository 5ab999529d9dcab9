package cn.com.chinatelecom.account;

import java.util.ArrayList;

/**
 * Process-wide settings of the module: the credentials CtAuth.init stores, the parameters of the
 * current auth screen and the prefetch state. Everything is static.
 */
public class SdkConfig {

    /** -1 until a cached access code was found when the auth screen was opened, then 0. */
    public static int authMode = -1;

    /** 0 after a successful prefetch of the access code, 1 after a failed one. */
    public static int preCodeStatus = -1;

    private static String appId;
    private static String appSecret;
    private static AuthParams authParams;
    private static MiniAuthParams miniAuthParams;
    private static AuthCallback authCallback;

    /**
     * Values the page compares with (openId of the account already logged in; the channel and its
     * key for the back-key logic). Nothing in the module or the app sets them, so they stay empty.
     */
    private static String loggedInOpenId = "";
    private static String channel = "";
    private static String channelKey = "";

    /** Parameters handed to openAuthActivity / openMiniActivity. */
    public static class AuthParams {
        public String account;
        public ArrayList<String> authTypes;
        public String loginMode;
        public boolean modifyAccount = true;
        public String tokenAccount;
        public String tokenOpenid;
    }

    /** Display options of the mini screen ("true"/"false" strings). */
    public static class MiniAuthParams {
        public String isShowQa;
        public String isShowOtherLogin;
    }

    /** Type of the auth screen's callback; only null is ever set. */
    public interface AuthCallback {
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static String getAppSecret() {
        return appSecret;
    }

    public static void setAppSecret(String secret) {
        appSecret = secret;
    }

    public static void setAuthParams(AuthParams params) {
        authParams = params;
    }

    public static void setMiniAuthParams(MiniAuthParams params) {
        miniAuthParams = params;
    }

    public static void setCallback(AuthCallback callback) {
        authCallback = callback;
    }

    /** The account handed to openAuthActivity; the page gets it as "hasat". */
    public static String getAccount() {
        return authParams == null ? null : authParams.account;
    }

    /** The login mode handed to openAuthActivity; the page gets it as "loginMode". */
    public static String getLoginMode() {
        return authParams == null ? null : authParams.loginMode;
    }

    /** Whether the page lets the user change the account ("modifyAccount"), true by default. */
    public static boolean isModifyAccount() {
        return authParams == null || authParams.modifyAccount;
    }

    /** The token of the account to log in again ("tokenAccount"). */
    public static String getTokenAccount() {
        return authParams == null ? null : authParams.tokenAccount;
    }

    /** The openId that belongs to getTokenAccount. */
    public static String getTokenOpenId() {
        return authParams == null ? null : authParams.tokenOpenid;
    }

    public static String getLoggedInOpenId() {
        return loggedInOpenId;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getChannelKey() {
        return channelKey;
    }

    /** Mini screen: whether to show the Q&A link. */
    public static String getShowQa() {
        return miniAuthParams == null ? null : miniAuthParams.isShowQa;
    }

    /** Mini screen: whether to show the other login ways. */
    public static String getShowOtherLogin() {
        return miniAuthParams == null ? null : miniAuthParams.isShowOtherLogin;
    }
}
