/*
 * Holds process-wide static login state (the AuthConfig, cached parameter text, biometric support,
 * the basic-app flag and a main-thread Handler) and converts data to and from the formats the
 * login flow exchanges. buildLoginParamsExtended merges activity meta-data, caller arguments and
 * the stored AuthConfig into one JSON string, so setAuthConfig should run first or the values of a
 * default AuthConfig are sent. Incoming data goes the other way: parseReturnParas unwraps a JSON
 * envelope, parseEncryptedParas decrypts its query-string payload, parseQuery turns query text
 * into a JSONObject, and parseAuthResult maps such an object onto an AuthResult. Privacy flags
 * live in preferences under "key_sp_u_p_c", either alone or suffixed with a hash of a phone
 * number.
 */
package cn.com.chinatelecom.account.lib.app.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.com.chinatelecom.account.AccessCodeInfo;
import cn.com.chinatelecom.account.AuthResult;
import cn.com.chinatelecom.account.PrefsHelper;
import cn.com.chinatelecom.account.lib.app.encrypt.CipherUtils;
import cn.com.chinatelecom.account.lib.app.encrypt.PhoneHasher;
import cn.com.chinatelecom.account.lib.base.entities.AuthConfig;
import cn.com.chinatelecom.account.lib.base.ui.AuthActivity;
import cn.com.chinatelecom.account.lib.mini.ui.MiniAuthActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录参数工具类
 */
public class LoginParamsUtil {

    /** Auth登录方式 */
    private static String authLoginWay = "";

    /** Mini 认证登录方式 */
    private static String miniLoginWay = "";

    /** 是否支持生物识别 */
    private static Boolean biometrySupported = false;

    /**
     * 认证配置
     */
    private static AuthConfig authConfig = new AuthConfig();

    /** 缓存的参数 */
    private static String cachedParas = "";

    /** 主线程Handler */
    private static Handler mainHandler;

    /** 基础应用标识 */
    private static String basicApp = "false";

    /**
     * Set to true once setAuthConfig has stored a config. setConfigured can change it without
     * touching authConfig, so false here does not mean the default config is back.
     */
    private static boolean configured = false;

    public static boolean isConfigured() {
        return configured;
    }

    public static void setConfigured(boolean configured) {
        LoginParamsUtil.configured = configured;
    }

    /**
     * Replaces the shared config that buildLoginParamsExtended and isBiometricEnabled read, and
     * marks the class as configured.
     */
    public static void setAuthConfig(AuthConfig config){
        authConfig = config;
        configured = true;
    }

    public static AuthConfig getAuthConfig(){
        return authConfig;
    }
    /**
     * 缓存的参数
     */
    public static String getCachedParas() {
        return cachedParas;
    }

    public static void setCachedParas(String cachedParas) {
        LoginParamsUtil.cachedParas = cachedParas;
    }

    /**
     * 基础应用
     */
    public static String getBasicApp() {
        // Starts as "false" and changes only when buildLoginParamsExtended gets far enough to read
        // the CTA_AUTH_BASIC_APP meta-data, so calls made before that return the default.
        return basicApp;
    }

    /**
     * 设置是否支持生物识别
     */
    public static void setBiometrySupported(Boolean biometrySupported) {
        LoginParamsUtil.biometrySupported = biometrySupported;
    }

    /**
     * 是否支持生物识别
     */

    public static boolean isBiometrySupported() {
        // The stored Boolean is unboxed here, so setBiometrySupported must have been given a
        // non-null value before this is called.
        return biometrySupported;
    }

    /**
     * 是否开启生物识别
     */
    public static boolean isBiometricEnabled(){
        // Reads the current shared config, so the answer follows whichever AuthConfig
        // setAuthConfig stored last, or the default one.
        return authConfig.isBiometricEnnabled;
    }

    /**
     * 旧方法，Deprecated
     */
    @Deprecated
    public static void setBiometrySupportedLegacy(Boolean b) {
        // no-op
    }

    /**
     * 获取Auth登录方式
     **/
    public static String getAuthLoginWay(Context context) {
        try {
            // The meta-data is read again on every call. A failed read is caught, including a
            // non-String value that fails the cast, and the value from the last successful call is
            // returned instead, which starts as "".
            authLoginWay = (String) MetaDataReader.getMetaData(context, AuthActivity.class.getName(), "CTA_AUTH_LOGIN_WAY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return authLoginWay;
    }

    /**
     * 获取 Mini 认证登录方式
     **/
    public static String getMiniLoginWay(Context context) {
        try {
            // Works like getAuthLoginWay but reads MiniAuthActivity's meta-data and keeps its own
            // cached value.
            miniLoginWay = (String) MetaDataReader.getMetaData(context, MiniAuthActivity.class.getName(), "CTA_AUTH_LOGIN_WAY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return miniLoginWay;
    }

    /**
     * 解析查询字符串为 JSON 对象
     *
     * @param queryStr 要解析的查询字符串
     * @return 如果解析成功，则返回包含查询字符串的 JSON 对象   如果解析失败，则返回 null
     */
    public static JSONObject parseQuery(String queryStr) {
        // 判断字符串是否为空
        if (!TextUtils.isEmpty(queryStr)) {
            // 创建一个用于存放解析结果的 JSON 对象
            JSONObject obj = new JSONObject();

            // 判断是否是 URL，如果是则解析出查询字符串
            if (queryStr.startsWith("http")) {
                try {
                    // getEncodedQuery leaves percent-escapes undecoded, so values reach the JSON
                    // still encoded. A URL with no query part gives null here.
                    queryStr = Uri.parse(queryStr).getEncodedQuery();
                } catch (Exception e) {
                    // 打印异常
                    e.printStackTrace();
                }
            }

            // A null query from the step above makes split throw, which ends in the catch and
            // returns null. Example: "a=1&b=x=y&c&d=" gives {"a":"1","b":"x=y"}. "c" splits into
            // one part, and so does "d=" because split drops trailing empty strings, so both are
            // skipped.
            try {
                // 按照 & 分隔字符串，循环处理出 key 和 value
                for (String param : queryStr.split("&")) {
                    // 按照等于号分割成 key 和 value
                    String[] keyValue = param.split("=");
                    // 恰好分成 key 和 value 两部分
                    if (2 == keyValue.length) {
                        // 将 key 和 value 加入到 JSON 对象中
                        obj.put(keyValue[0], param.substring(keyValue[0].length() + 1));
                    }
                    //防止value里还有等号的
                    if (2 < keyValue.length) {
                        // The value is cut from the whole pair after the first '=', so any later
                        // '=' stays in it. A repeated key overwrites the earlier value.
                        obj.put(keyValue[0], param.substring(keyValue[0].length() + 1));
                    }
                }
            } catch (Exception e) {
                // 打印异常
                e.printStackTrace();
                // Any failure drops the partly filled object instead of returning it.
                return null;
            }

            // 返回解析结果
            return obj;
        }

        // Null or empty input gives null rather than an empty object, so callers must check for
        // null.
        return null;
    }

    /**
     * Only an 11-character string is masked, with characters 3 to 6 becoming asterisks:
     * "13812345678" gives "138****5678". Other lengths come back unchanged, and null or empty
     * input gives "".
     */
    public static String maskMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) return "";
        StringBuffer mobile_stf = new StringBuffer(mobile);
        if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
            mobile_stf.replace(3, 7, "****");
        }
        return mobile_stf.toString();
    }

    /**
     * 构建登录参数，转换为 JSON 字符串
     * 该方法将登录时需要传递的参数构造成一个 JSON 字符串，包括登录方式、账号类型、设备信息等。
     */
    public static String buildLoginParams(Context context, String appkey, String hasAt, String deviceId, String loginMode,
            String editMobile, String passCode, AccessCodeInfo accessCodeInfo, String firstLoginMode, boolean needSwitchCard) {
        // Reads AuthActivity's meta-data and passes empty vendor values, which go out as empty
        // isShowQa and isShowOtherLogin fields.
        return buildLoginParamsExtended(context, appkey, hasAt, deviceId, loginMode, editMobile, passCode, accessCodeInfo,
                firstLoginMode, needSwitchCard, "", "", AuthActivity.class.getName());
    }

    /**
     * boundActivityName chooses whose manifest meta-data configures the request, so AuthActivity
     * and MiniAuthActivity can carry different settings.
     */
    public static String buildLoginParamsExtended(Context context, String appkey, String hasAt, String deviceId, String loginMode,
            String editMobile, String passCode, AccessCodeInfo accessCodeInfo, String firstLoginMode, boolean needSwitchCard,
            String vendorLoginWay, String vendorMessage, String boundActivityName) {
        String loginWay = "";
        String accountType = "";
        String appName = MetaDataReader.getAppName(context, context.getPackageName());
        String onlineType = NetworkUtil.getOnlineType(context, needSwitchCard);
        String showThirdLogin = "";
        String hideTopLayout = "";
        String isBasicApp = "";
        String basicLoginTxt = "";
        // All meta-data reads share one try block, so the first failure skips every later read and
        // leaves its defaults. An absent boolean setting reads as false.
        try {
            loginWay = (String) MetaDataReader.getMetaData(context, boundActivityName, "CTA_AUTH_LOGIN_WAY");
            // Only a Boolean true counts, so a meta-data string "true" still yields "false".
            hideTopLayout = Boolean.TRUE.equals(MetaDataReader.getMetaData(context, boundActivityName, "CTA_AUTH_HIDE_TOP")) ? "true" : "false";
            accountType = (String) MetaDataReader.getMetaData(context, boundActivityName, "CTA_AUTH_ACCOUNT_TYPE");
            showThirdLogin = (String) MetaDataReader.getMetaData(context, boundActivityName, "CTA_AUTH_SHOW_THIRD_LOGIN");
            isBasicApp = Boolean.TRUE.equals(MetaDataReader.getMetaData(context, boundActivityName, "CTA_AUTH_BASIC_APP")) ? "true" : "false";
            // Updates the shared basicApp value. If an earlier read in this block throws, this
            // line is skipped and basicApp keeps its previous value.
            basicApp = isBasicApp;
            basicLoginTxt = (String) MetaDataReader.getMetaData(context, boundActivityName, "CTA_AUTH_BASIC_LOGIN_TXT");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String loginWayStr = "";
        // Codes keep the configured order, so "zm|dm" becomes "1|2". Any other value leaves
        // loginWayStr empty, and the "loginway" put below then sends "2".
        switch (loginWay) {
            case "dm":
                loginWayStr = "2";
                break;
            case "zm":
                loginWayStr = "1";
                break;
            case "dm|zm":
                loginWayStr = "2|1";
                break;
            case "zm|dm":
                loginWayStr = "1|2";
                break;
            default:
                break;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("loginway", TextUtils.isEmpty(loginWayStr) ? "2" : loginWayStr);
            // A missing account type is sent as "mobile".
            jsonObject.put("accounttype", TextUtils.isEmpty(accountType) ? "mobile" : accountType);
            jsonObject.put("networktype", ConnectionUtil.getNetworkType(context));
            // Sent as the boolean false on every call and not read from any setting.
            jsonObject.put("logincache", false);
            jsonObject.put("deviceid", TextUtils.isEmpty(deviceId) ? "" : deviceId);
            jsonObject.put("appkey", appkey);
            jsonObject.put("appname", appName);
            jsonObject.put("showthirdlogin", TextUtils.isEmpty(showThirdLogin) ? "" : showThirdLogin);
            // hideTopLayout is empty only when the block above threw before setting it, and that
            // case also sends "false".
            jsonObject.put("hidetop", TextUtils.isEmpty(hideTopLayout) ? "false" : hideTopLayout);
            jsonObject.put("hasat", hasAt);
            jsonObject.put("onlinetype", onlineType);
            jsonObject.put("basicapp", TextUtils.isEmpty(isBasicApp) ? "false" : isBasicApp);
            // Falls back to a fixed default label when the meta-data gives no text.
            jsonObject.put("basiclogintxt", TextUtils.isEmpty(basicLoginTxt) ? "其他登录方式" : basicLoginTxt);
            jsonObject.put("jointway", "Android SDK");
            jsonObject.put("jointversion", "v4.6.0");
            jsonObject.put("operator", DeviceInfoUtil.getOperatorType(context));
            jsonObject.put("isShowQa", TextUtils.isEmpty(vendorLoginWay) ? "" : vendorLoginWay);
            jsonObject.put("isShowOtherLogin", TextUtils.isEmpty(vendorMessage) ? "" : vendorMessage);

            // JSONObject drops a key whose put value is null, so a null editMobile, passCode or
            // loginMode leaves that key out of the request.
            jsonObject.put("modifyAccount", editMobile );
            jsonObject.put("tokenAccount", passCode );
            jsonObject.put("loginMode", loginMode);
            if (accessCodeInfo != null) {
                // 单独捕获异常，失败时仍继续填充后续字段
                try {
                    jsonObject.put("accessCode", accessCodeInfo.accessCode);
                    jsonObject.put("accessCodeCreateTime", accessCodeInfo.accessCodeCreateTime);
                    jsonObject.put("accessCodeVaildTime", accessCodeInfo.accessCodeVaildTime);
                    jsonObject.put("encryptMobile", accessCodeInfo.encryptMobile);
                    jsonObject.put("accessOperator", accessCodeInfo.accessOperator);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Without access-code info the five keys are still sent as empty strings, so the
                // JSON carries the same keys either way.
                jsonObject.put("accessCode", "");
                jsonObject.put("accessCodeCreateTime", "");
                jsonObject.put("accessCodeVaildTime", "");
                jsonObject.put("encryptMobile", "");
                jsonObject.put("accessOperator", "");
            }
            jsonObject.put("firstLoginMode", firstLoginMode);

            // Stays true until clearPrivacyFlag writes false to the global key (see isFirstLogin).
            jsonObject.put("firstLogin", isFirstLogin(context));

            // These three values come from the shared AuthConfig, so a request built before
            // setAuthConfig carries the defaults of a new AuthConfig.
            jsonObject.put("isNeedCheck", getAuthConfig().isNeedCheck);

            jsonObject.put("isDualFactorAuthentication", getAuthConfig().isDualFactorAuthentication);

            jsonObject.put("isSkipAuth", getAuthConfig().isSkipAuth);

            jsonObject.put("sdktype", "Android_v4.6.0");

            jsonObject.put("logDeviceId", DeviceInfoUtil.getLogDeviceId(context));

            jsonObject.put("clientType", "Android");

            jsonObject.put("mobileBrand", android.os.Build.BRAND);

            jsonObject.put("mobileModel", android.os.Build.MODEL);

            jsonObject.put("osVer", android.os.Build.VERSION.RELEASE);

            // Unlike the config booleans above, the two biometric values are sent as the strings
            // "true" or "false".
            jsonObject.put("isBiometryEnabled", String.valueOf(authConfig.isBiometricEnnabled));

            jsonObject.put("isBiometrySupported", String.valueOf(LoginParamsUtil.biometrySupported));

            jsonObject.put("biometryDelayTime", "200");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A caught error stops the filling early, but the fields put so far are still serialised
        // and returned.
        return jsonObject.toString();
    }

    /**
     * The account of a result is the one already logged in: both openIds are known and equal.
     */
    public static boolean isSameAccount(String loggedInOpenId, String openId) {
        // Example: ("", "") gives false even though the two match, ("u1", "u1") gives true, and a
        // null openId against a non-empty one gives false.
        return !TextUtils.isEmpty(loggedInOpenId) && TextUtils.equals(loggedInOpenId, openId);
    }

    public static void clearPrivacyFlag(Context ctx) {
        // A null context is ignored. Otherwise the global flag becomes false, and isFirstLogin
        // reports false from then on.
        if (null == ctx) return;
        PrefsHelper.putBoolean(ctx, "key_sp_u_p_c", false);
    }

    private static Boolean isFirstLogin(Context ctx) {
        if (null == ctx) return false;
        // Defaults to true when the key has never been written, so with no stored value the
        // request reports a first login.
        return PrefsHelper.getBoolean(ctx, "key_sp_u_p_c", true);
    }

    public static void clearPrivacyFlagFor(final Context ctx, String mobile) {
        if (TextUtils.isEmpty(mobile) || null == ctx) return;
        // The per-number key uses the hash and never the raw number. When hashing gives an empty
        // result, nothing is stored.
        String mobileM = PhoneHasher.hash(mobile);
        if (TextUtils.isEmpty(mobileM)) {
            return;
        }
        PrefsHelper.putBoolean(ctx, "key_sp_u_p_c" + mobileM, false);
    }

    /**
     * Returns true for a missing context or number, an empty hash, or a number never cleared. In
     * this class, false comes only after clearPrivacyFlagFor has run for the same number.
     */
    public static Boolean isPrivacyChecked(Context ctx, String mobile) {
        if (TextUtils.isEmpty(mobile) || null == ctx) {
            return true;
        }
        String mobileM = PhoneHasher.hash(mobile);
        if (TextUtils.isEmpty(mobileM)) {
            return true;
        }
        return PrefsHelper.getBoolean(ctx, "key_sp_u_p_c" + mobileM, true);
    }

    /**
     * 将解密得到的数据封装为 JSONObject 对象
     *
     * @param paras 要封装的原始数据
     * @param key   密钥
     * @return 封装后的 JSONObject 对象
     */
    public static JSONObject parseEncryptedParas(String paras, String key) {
        // The outer query must carry the ciphertext under "paras". A missing key passes "" to
        // CipherUtils.decrypt.
        JSONObject result = LoginParamsUtil.parseQuery(paras);
        if (null != result) {
            String decryptedData = CipherUtils.decrypt(result.optString("paras"), key);
            // When decryption gives nothing, the outer object is kept and still holds "paras".
            // Otherwise it is replaced by the parsed plaintext, which is null if parseQuery cannot
            // parse that text.
            if (!TextUtils.isEmpty(decryptedData)) {
                result = LoginParamsUtil.parseQuery(decryptedData);
            }
            if (null != result) {
                // "mailp" is removed from whichever object is returned.
                result.remove("mailp");
            }
        }
        return result;
    }

    /**
     * 解析 returnParas 字段的 JSON 数据
     *
     * @param returnParas 返回的json数据
     * @param key         密钥
     * @return 返回解析后的 JSONObject
     */
    public static JSONObject parseReturnParas(String returnParas, String key) {
        JSONObject result = null;
        try {
            // Expects JSON with "returnParas", "result" and "msg". Bad JSON or an empty
            // "returnParas" gives null.
            JSONObject returnParasObj = new JSONObject(returnParas);
            String encryptedData = returnParasObj.optString("returnParas");
            if (!TextUtils.isEmpty(encryptedData)) {
                result = LoginParamsUtil.parseEncryptedParas(encryptedData, key);
                if (null != result) {
                    // getInt throws when "result" is missing or cannot be read as an int. The
                    // catch then returns the decrypted object without "result" or "msg".
                    result.put("result", returnParasObj.getInt("result"));
                    result.put("msg", returnParasObj.optString("msg"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 构造返回结果的 JSON 对象
     *
     * @param result        状态码
     * @param status        状态
     * @param mobile        手机号
     * @param msg           错误信息或者描述信息
     * @param networktype   网络类型
     * @param pageLoaded    islogin 字段的值
     * @param onlineType    onlinetype 字段的值
     * @param isTokenLogin  isTokenAccount 字段的值
     * @return 返回结果的 JSON 对象
     */
    public static JSONObject buildResultJson(int result, String status, String mobile, String msg,
            String networktype, boolean pageLoaded, String onlineType, String isTokenLogin ) {
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("result", result);
            resultJson.put("status", status);
            resultJson.put("mobile", mobile);
            resultJson.put("msg", msg);
            resultJson.put("networktype", networktype);
            resultJson.put("onlinetype", onlineType);
            // islogin is sent as the string "true" or "false", not as a boolean.
            resultJson.put("islogin", Boolean.toString(pageLoaded));
            resultJson.put("isTokenAccount", isTokenLogin);
            resultJson.put("isTokenAccount", isTokenLogin);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultJson;
    }

    /**
     * 在主线程中让 WebView 加载指定 url
     */
    public static void loadUrlOnMain(final Context context, final String url, final WebView webView, long paramLong) {
        // A null context skips the load. Beyond the null checks, context is not used.
        if (context == null) {
            return;
        }
        if (mainHandler == null) {
            // The Handler is created on the first call and reused after that. It is bound to the
            // main Looper, so loadUrl runs on the UI thread whichever thread calls this method.
            mainHandler = new Handler(Looper.getMainLooper());
        }
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // These checks run when the posted task executes, which can be after this
                        // method has returned.
                        if ((context == null) || (webView == null)) {
                            return;
                        }
                        webView.loadUrl(url);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 将返回的 JSON 封装为 AuthResult
     * @param data 返回的 JSON 数据
     * @return AuthResult
     */
    public static AuthResult parseAuthResult(JSONObject data) {
        // A null object yields a default AuthResult. The opt calls turn missing keys into 0 or the
        // empty string.
        AuthResult result = new AuthResult();

        try {
            if (data != null) {
                result.result = data.optInt("result");
                result.msg = data.optString("msg");
                result.accessToken = data.optString("accessToken");
                result.atExpiresIn = data.optLong("atExpiresIn");
                result.refreshToken = data.optString("refreshToken");
                result.rfExpiresIn = data.optLong("rfExpiresIn");
                result.timeStamp = data.optLong("timeStamp");
                result.desenPhone = data.optString("desenPhone");
                result.status = data.optString("status");

                // 添加 openId 等字段
                result.openId = data.optString("openId");
                result.loginMode = data.optString("loginMode");
                result.confirmCode = data.optString("confirmCode");
                result.ipRiskRating = data.optString("ipRiskRating");
                result.userRiskRating = data.optString("userRiskRating");
                result.mobileName = data.optString("mobileName");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 检查列表是否包含特定的值
     *
     * @param list  列表
     * @param target 目标值
     * @return 列表中包含目标值时返回 true，否则为 false
     */
    public static boolean listContains(ArrayList<String> list, String target) {
        // An empty target gives false even when the list holds an empty string. Matching uses
        // TextUtils.equals, so (["a","b"], "b") gives true and a null entry never matches.
        if (TextUtils.isEmpty(target) || null == list) {
            return false;
        }
        for (int i = 0, len = list.size(); i < len; i++) {
            if (TextUtils.equals(list.get(i), target)) {
                return true;
            }
        }
        return false;
    }
}
