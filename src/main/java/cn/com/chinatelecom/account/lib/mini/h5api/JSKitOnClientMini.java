/*
 * Acts as the JavaScript bridge for the mini login WebView. The page calls the
 * @JavascriptInterface methods to fetch init and device data, pre-fetch a mobile access code,
 * encrypt request parameters, decrypt the server reply and report the outcome. Results return
 * either as method return values or as "javascript:" URLs that LoginParamsUtil.loadUrlOnMain loads
 * into webView. encryptKey is first derived from the app secret and replaced by each successful
 * encryptParams call, so decryptResult decodes with the key from the latest exchange.
 * decryptResult stores authResult and accessCode, which autoLoginSuccess later consumes and
 * clears, and preGetMobile does its network work on a new thread.
 */
package cn.com.chinatelecom.account.lib.mini.h5api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;

import cn.com.chinatelecom.account.AuthErrorHandler;
import cn.com.chinatelecom.account.AuthResult;
import cn.com.chinatelecom.account.AccessCodeInfo;
import cn.com.chinatelecom.account.AuthWebView;
import cn.com.chinatelecom.account.DeviceDataUtil;
import cn.com.chinatelecom.account.LogReporter;
import cn.com.chinatelecom.account.PreVerifyResult;
import cn.com.chinatelecom.account.ResultDecoder;
import cn.com.chinatelecom.account.SdkConfig;
import cn.com.chinatelecom.account.UrlValidator;
import cn.com.chinatelecom.account.lib.app.encrypt.ByteStringUtil;
import cn.com.chinatelecom.account.lib.app.encrypt.CipherUtils;
import cn.com.chinatelecom.account.lib.app.utils.ApmInfoStore;
import cn.com.chinatelecom.account.lib.app.utils.ConnectionUtil;
import cn.com.chinatelecom.account.lib.app.utils.DeviceInfoUtil;
import cn.com.chinatelecom.account.lib.app.utils.LoginMessages;
import cn.com.chinatelecom.account.lib.app.utils.LoginParamsUtil;
import cn.com.chinatelecom.account.lib.app.utils.MetaDataReader;
import cn.com.chinatelecom.account.lib.app.utils.NetworkUtil;
import cn.com.chinatelecom.account.lib.app.utils.ToastUtil;
import cn.com.chinatelecom.account.lib.base.entities.AuthResultModel;
import cn.com.chinatelecom.account.lib.base.entities.UBInfo;
import cn.com.chinatelecom.account.lib.base.h5api.BaseJsApi;
import cn.com.chinatelecom.account.lib.base.manager.AuthManager;
import cn.com.chinatelecom.account.lib.base.manager.AuthController;
import cn.com.chinatelecom.account.lib.base.manager.AuthWebHelper;
import cn.com.chinatelecom.account.lib.base.manager.ServerTimeManager;
import cn.com.chinatelecom.account.lib.base.utils.Helper;
import cn.com.chinatelecom.account.lib.mini.ui.MiniAuthActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several methods override BaseJsApi bridge methods; the rest are bridge calls specific to the
 * mini login pages.
 */
public class JSKitOnClientMini extends BaseJsApi {
    /**
     * Used as a plain Context almost everywhere, but basicLoginCallBack casts it to Activity, so
     * it must be an Activity whenever that callback can run.
     */
    private Context context3;
    private AuthController pageHost;
    private AuthWebView webView;
    /**
     * Set only by a fully successful decryptResult and cleared by autoLoginSuccess or any failed
     * decryptResult; null makes autoLoginSuccess report -8102.
     */
    private AuthResultModel authResult;
    /**
     * Key handed to ResultDecoder.decode; it changes over the object's life, so decryptResult only
     * works with the key from the matching encryptParams call.
     */
    private String encryptKey;
    // encoded labels placed before each value in the encrypted parameter string
    byte[][] encodedLabels = {new byte[]{44, 126, 101, 122, 73, 102, 107, 121, 121, 55}, new byte[]{44, 120, 111, 123, 67, 110, 55}, new byte[]{44, 110, 111, 124, 99, 105, 111, 67, 110, 55}, new byte[]{44, 109, 127, 99, 110, 55}};

    /**
     * Holds the mobileName of the last successful decryptResult; it is masked before being sent to
     * the page and used as the key when clearing the per-number privacy flag.
     */
    private String accessCode = "";

    public JSKitOnClientMini(Context context, AuthController pageHost, AuthWebView webView) {
        super(context);
        this.authResult = null;
        this.context3 = context;
        this.pageHost = pageHost;
        this.webView = webView;
        // Initial key derived from the app secret, used until encryptParams replaces it with the
        // server-supplied "k" value.
        encryptKey = CipherUtils.deriveKey(cn.com.chinatelecom.account.SdkConfig.getAppSecret());
    }

    @JavascriptInterface
    public void autoLoginSuccess() {
        // The cached pre-fetched access code is dropped before branching, so it is not reused
        // after this attempt whatever the outcome.
        AuthManager.setAccessCodeInfo((AccessCodeInfo) null);
        if (authResult != null) {
            // On success the openId is stored under the app id before the host is told, so the
            // record exists by the time onSuccess runs.
            ApmInfoStore.saveOpenIdInfo(context3, authResult.openId, cn.com.chinatelecom.account.SdkConfig.getAppId());
            pageHost.onSuccess(authResult);
        } else {
            JSONObject resultJsop = new JSONObject();
            try {
                // Reached when no valid decrypted result is held, for example when
                // autoLoginSuccess runs before decryptResult succeeds or after an openId mismatch.
                resultJsop.put("result", -8102);
                resultJsop.put("msg", LoginMessages.getResultMessage(-8102));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String js = "javascript:preGetMobileUtil.callBackGetMobile('" + resultJsop.toString() + "')";
            LoginParamsUtil.loadUrlOnMain(context3, js, webView, 200);
        }
        // Resetting means a repeated autoLoginSuccess falls into the -8102 branch, and both the
        // general privacy flag and the one for this number are cleared in either branch.
        authResult = null;
        LoginParamsUtil.clearPrivacyFlag(context3);
        LoginParamsUtil.clearPrivacyFlagFor(context3, accessCode);
    }

    @JavascriptInterface
    public void basicLoginCallBack(String action) {
        AuthResultModel result = new AuthResultModel();
        // "triggerByClick" maps to -8994014 and "triggerByAuto" to -899405; any other action,
        // including null, leaves the model's default result and msg.
        if (!TextUtils.isEmpty(action) && action.equals("triggerByClick")) {
            result.result = -8994014;
            result.msg = LoginMessages.getResultMessage(-8994014);
        } else if (!TextUtils.isEmpty(action) && action.equals("triggerByAuto")) {
            result.result = -899405;
            result.msg = LoginMessages.getResultMessage(-899405);
        }
        ((Activity) context3).finish();
        AuthErrorHandler.handle(result, true);
    }

    @JavascriptInterface
    public void callClientKeyBoard(String js) {
        // Focus goes to the WebView first so the soft keyboard toggle applies to its input.
        webView.requestFocus(View.FOCUS_DOWN);
        try {
            InputMethodManager imm = (InputMethodManager) context3.getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput shows the keyboard if it is hidden and hides it if shown; any
            // failure here is caught and only printed.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            imm.isActive();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String decryptResult(String js) {
        // Null or empty input is normalised to "" before ResultDecoder.decode is called.
        if (TextUtils.isEmpty(js)) {
            js = "";
        }
        AuthResult result = ResultDecoder.decode(js, encryptKey);
        // Success requires result 0 and a non-empty accessToken and openId; anything else,
        // including a null decode, takes the failure path below.
        if (result != null && result.result == 0 && !TextUtils.isEmpty(result.accessToken) && !TextUtils.isEmpty(result.openId)) {
            String openId = SdkConfig.getTokenOpenId();
            // The check runs only when a token account is configured. If its openId differs from
            // the decoded one, -710002 is returned and authResult is cleared, so a later
            // autoLoginSuccess reports -8102.
            if (!TextUtils.isEmpty(SdkConfig.getTokenAccount()) &&
                    !TextUtils.isEmpty(openId) && !openId.equals(result.openId)) {
                authResult = null;
                int ret = -710002;
                String msg = "token失效的账号的openid与免密认证的不一致";
                return LoginParamsUtil.buildResultJson(ret, "", "", msg, ConnectionUtil.getOperatorType(context3), false, NetworkUtil.getNetStatus(context3), "false").toString();
            }
            authResult = AuthResult.toModel(result);
            accessCode = result.mobileName;
            // The page receives the authCode, the masked mobile and a flag saying whether the
            // decoded openId matches the logged-in one. The token is saved before returning.
            JSONObject messageObj = LoginParamsUtil.buildResultJson(0, result.authCode, LoginParamsUtil.maskMobile(accessCode), LoginMessages.getResultMessage(0), ConnectionUtil.getOperatorType(context3), LoginParamsUtil.isSameAccount(SdkConfig.getLoggedInOpenId(), result.openId), NetworkUtil.getNetStatus(context3), "");
            AuthManager.saveAuthToken(context3, SdkConfig.getAppId(), SdkConfig.getAppSecret(), result);
            return messageObj.toString();
        }
        String msg = "";
        // Every failed decode passes the raw response to ServerTimeManager.handleJsonResponse
        // before the error code is chosen.
        ServerTimeManager.handleJsonResponse(context3, js);
        int ret = -710001;
        authResult = null;
        if (result != null) {
            ret = result.result;
            msg = result.msg;
            // A decoded result of 0 that lacks a token or openId still counts as failure. Example:
            // result 0 with an empty accessToken returns -710001 and its standard message, while a
            // null decode returns -710001 with an empty msg.
            if (ret == 0) {
                ret = -710001;
                msg = LoginMessages.getResultMessage(-710001);
            }
        }
        return LoginParamsUtil.buildResultJson(ret, "", "", msg, ConnectionUtil.getOperatorType(context3), false, NetworkUtil.getNetStatus(context3), "").toString();
    }

    @Override
    @JavascriptInterface
    public void delAccessCodeData() {
        AuthManager.setAccessCodeInfo((AccessCodeInfo) null);
    }

    @Override
    @JavascriptInterface
    public String getDeviceData() {
        return DeviceDataUtil.getDeviceData(context3);
    }

    @JavascriptInterface
    public String getAccessCodeData() {
        AccessCodeInfo data = AuthManager.getAccessCodeInfo();
        JSONObject accessCodeJson = new JSONObject();
        // With no cached access code the page receives "{}". The keys match those preGetMobile
        // sends on success.
        if (data != null) {
            try {
                accessCodeJson.put("accessCode", data.accessCode);
                accessCodeJson.put("accessCodeVaildTime", data.accessCodeVaildTime);
                accessCodeJson.put("encryptMobile", data.encryptMobile);
                accessCodeJson.put("accessOperator", data.accessOperator);
                accessCodeJson.put("accessCodeCreateTime", data.accessCodeCreateTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return accessCodeJson.toString();
    }

    @Override
    @JavascriptInterface
    public String getClassName() {
        // The page sees the name "JSKitOnClient", not this class's own simple name.
        return "JSKitOnClient";
    }

    @Override
    @JavascriptInterface
    public String getUserGUID() {
        return DeviceInfoUtil.getUserGUID(context3);
    }

    @Override
    @JavascriptInterface
    public String getCurrTimeStamp() {
        // Milliseconds since the epoch, as a decimal string.
        return Long.toString(System.currentTimeMillis());
    }

    @Override
    @JavascriptInterface
    public void hideClientKeyBoard() {
        MetaDataReader.hideKeyboard(context3);
    }

    @Override
    @JavascriptInterface
    public String isNetworkAvailable(String js) {
        boolean ret = ConnectionUtil.isConnected(context3);
        // Returned as the string "true" or "false" rather than a boolean.
        return ret ? "true" : "false";
    }

    @JavascriptInterface
    public void loginSuccess(String js) {
        JSONObject detailjson = null;
        if (!TextUtils.isEmpty(js)) {
            // The payload is decrypted with the app secret. Empty input or a null parse result
            // leads to onFailure(-7005).
            detailjson = LoginParamsUtil.parseEncryptedParas(js, SdkConfig.getAppSecret());
        }
        // isTTS says whether the host must be notified. It is cleared only when the parsed result
        // is 0 and belongs to the already logged-in account; the page then gets
        // checkUserLogin('true') and the host gets no call.
        boolean isTTS = true;
        if (detailjson != null) {
            AuthResult result = LoginParamsUtil.parseAuthResult(detailjson);
            if (result != null && result.result == 0) {
                String openId = SdkConfig.getLoggedInOpenId();
                if (LoginParamsUtil.isSameAccount(openId, result.openId)) {
                    isTTS = false;
                    String js1 = "javascript:checkUserLogin('true')";
                    LoginParamsUtil.loadUrlOnMain(context3, js1, webView, 200);
                }
            }
            if (isTTS) {
                // With an app secret configured, a 0 result that carries no accessToken is a
                // failure (-7005). Otherwise the converted model goes to onSuccess, and the openId
                // is saved only for a non-null result.
                if (result != null && !TextUtils.isEmpty(SdkConfig.getAppSecret()) && result.result == 0 && TextUtils.isEmpty(result.accessToken)) {
                    pageHost.onFailure(-7005);
                } else {
                    if (result != null) {
                        ApmInfoStore.saveOpenIdInfo(context3, result.openId, cn.com.chinatelecom.account.SdkConfig.getAppId());
                    }
                    pageHost.onSuccess(AuthResult.toModel(result));
                }
            }
        } else {
            pageHost.onFailure(-7005);
        }
    }

    @JavascriptInterface
    public void loginWay(String js) {
        try {
            // Malformed JSON is caught and printed, and nothing is sent back to the page.
            JSONObject detailjson = new JSONObject(js);
            detailjson.optString("loginWay");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void methodWithJsonPara(String js) {
        try {
            JSONObject detailjson = new JSONObject(js);
            int ret = -5000;
            // A result of -5000 is informational: its msg is toasted if non-empty. Any other
            // result goes to pageHost.onError, including a missing one, which optInt reads as 0.
            // Example: {"result":0} gives onError(0, "").
            if (ret == detailjson.optInt("result")) {
                if (!TextUtils.isEmpty(detailjson.optString("msg"))) {
                    ToastUtil.showToastOnMain(context3, detailjson.optString("msg"));
                }
            } else {
                pageHost.onError(detailjson.optInt("result"), detailjson.optString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void preGetMobile(final String js) {
        // The current page URL must pass UrlValidator before any work is done. Otherwise the
        // page's callBackGetMobile gets -730001 and the log entry is uploaded at once.
        String token = pageHost.getCurrentUrl();
        // One request id ties together every LogReporter entry for this call, including those
        // written from the async callbacks.
        final String reqId = DeviceInfoUtil.getRequestId();
        LogReporter.get(reqId).setMethod("js_mini_preGetMobile").setNetworkType(NetworkUtil.getNetworkType(context3)).setDeviceId(DeviceInfoUtil.getLogDeviceId(context3));
        if (!UrlValidator.isValid(token)) {
            JSONObject resultJsop = new JSONObject();
            try {
                resultJsop.put("result", -730001);
                resultJsop.put("msg", LoginMessages.getResultMessage(-730001));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String js1 = "javascript:preGetMobileUtil.callBackGetMobile('" + resultJsop.toString() + "')";
            LoginParamsUtil.loadUrlOnMain(context3, js1, webView, 200);
            LogReporter.get(reqId).setResultCode(-730001).setErrorInfo("verify error " + token).setResultMessage(LoginMessages.getResultMessage(-730001));
            LogReporter.upload(context3, reqId);
            return;
        }
        // The rest runs off the calling thread; page callbacks are marshalled back through
        // loadUrlOnMain.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject detailjson = new JSONObject(js);
                    // getString throws if "preGetMobileParams" is missing. The outer catch only
                    // prints it, so the page then gets no callback.
                    String preGetMobileParams = detailjson.getString("preGetMobileParams");
                    // A pre-fetch is attempted only when connected with mobile data enabled;
                    // otherwise the page gets -8100 and no log is uploaded.
                    boolean isTTS = ConnectionUtil.isConnected(context3) && NetworkUtil.isMobileDataEnabled(context3);
                    if (isTTS) {
                        AuthManager authManager = new AuthManager();
                        authManager.requestAuth(context3, cn.com.chinatelecom.account.SdkConfig.getAppId(), cn.com.chinatelecom.account.SdkConfig.getAppSecret(), preGetMobileParams, reqId, new AuthManager.ResultCallback() {
                            @Override
                            public void onSuccess(PreVerifyResult result, AccessCodeInfo data) {
                                int code = -710001;
                                String msg = "";
                                // Success needs result 0, a non-empty token and non-null data. The
                                // page then receives the access code fields under the same keys as
                                // getAccessCodeData.
                                if (result != null && result.result == 0 && !TextUtils.isEmpty(result.token) && data != null) {
                                    JSONObject resultJsop = new JSONObject();
                                    if (data != null) {
                                        try {
                                            resultJsop.put("result", 0);
                                            resultJsop.put("accessCode", data.accessCode);
                                            resultJsop.put("accessCodeVaildTime", data.accessCodeVaildTime);
                                            resultJsop.put("encryptMobile", data.encryptMobile);
                                            resultJsop.put("accessOperator", data.accessOperator);
                                            resultJsop.put("accessCodeCreateTime", data.accessCodeCreateTime);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    String js = "javascript:preGetMobileUtil.callBackGetMobile('" + resultJsop.toString() + "')";
                                    LoginParamsUtil.loadUrlOnMain(context3, js, webView, 200);
                                    LogReporter.get(reqId).setResultCode(0).setRequestParams("");
                                } else {
                                    // The code stays -710001 with an empty msg when result is
                                    // null; otherwise the server's own code and msg are forwarded.
                                    // The log records -8000 either way.
                                    if (result != null) {
                                        code = result.result;
                                        msg = result.msg;
                                    }
                                    JSONObject resultJsop = new JSONObject();
                                    try {
                                        resultJsop.put("result", code);
                                        resultJsop.put("msg", msg);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    String js = "javascript:preGetMobileUtil.callBackGetMobile('" + resultJsop.toString() + "')";
                                    LoginParamsUtil.loadUrlOnMain(context3, js, webView, 200);
                                    LogReporter.get(reqId).setResultCode(-8000).setErrorInfo("js onSuccess failCode:" + code);
                                }
                                LogReporter.upload(context3, reqId);
                            }

                            @Override
                            public void onFail(int code, String message, int busiCode, String busiMsg) {
                                JSONObject resultJsop = new JSONObject();
                                try {
                                    resultJsop.put("result", code);
                                    resultJsop.put("msg", message);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                String js = "javascript:preGetMobileUtil.callBackGetMobile('" + resultJsop.toString() + "')";
                                LoginParamsUtil.loadUrlOnMain(context3, js, webView, 200);
                                // The page gets the transport code and message, while the log also
                                // keeps the business code and message.
                                LogReporter.get(reqId).setResultCode(code).setResultMessage(message).setErrorInfo("AuthManager onFail code: " + busiCode + " msg:" + busiMsg);
                                LogReporter.upload(context3, reqId);
                            }
                        });
                    } else {
                        JSONObject resultJsop = new JSONObject();
                        try {
                            resultJsop.put("result", -8100);
                            resultJsop.put("msg", LoginMessages.getResultMessage(-8100));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String js1 = "javascript:preGetMobileUtil.callBackGetMobile('" + resultJsop.toString() + "')";
                        LoginParamsUtil.loadUrlOnMain(context3, js1, webView, 200);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @JavascriptInterface
    public String encryptParams(String js) {
        try {
            // Empty input becomes "", which JSONObject rejects. The catch then makes the method
            // return "" and leave encryptKey unchanged.
            if (TextUtils.isEmpty(js)) {
                js = "";
            }
            JSONObject detailjson = new JSONObject(js);
            String reqId = detailjson.optString("reqId");
            String deviceId = detailjson.optString("deviceId");
            String guId = detailjson.optString("guid");
            String accessCode = detailjson.optString("accessCode");
            String networkAuthParams = detailjson.optString("networkAuthParams");
            StringBuffer stringBuffer = new StringBuffer();
            // The plain string is the encoded network params followed by four label-value pairs in
            // fixed order: top class, reqId, deviceId, guid.
            stringBuffer.append(DeviceDataUtil.encodeNetworkParams(context3, networkAuthParams));
            stringBuffer.append(ByteStringUtil.fromBytes(encodedLabels[0])).append(UBInfo.getTopClass(context3));
            stringBuffer.append(ByteStringUtil.fromBytes(encodedLabels[1])).append(reqId);
            stringBuffer.append(ByteStringUtil.fromBytes(encodedLabels[2])).append(deviceId);
            stringBuffer.append(ByteStringUtil.fromBytes(encodedLabels[3])).append(guId);
            // The token is looked up from AuthManager's cache using the page-supplied accessCode.
            String token = AuthManager.getCachedValue(accessCode);
            String ri = Helper.cinetw(context3, SdkConfig.getAppId(), SdkConfig.getAppSecret(), accessCode, token, 2, ServerTimeManager.getTimeDiff(context3), stringBuffer.toString());
            // Helper.cinetw returns JSON with the encrypted payload under "p" and the new key
            // under "k". A missing "p" throws here and yields "".
            JSONObject riJson = new JSONObject(ri);
            String result = riJson.optJSONObject("p").toString();
            // From now on decryptResult decodes the server reply with this key.
            encryptKey = riJson.optString("k").toString();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @JavascriptInterface
    public String getClientInitData() {
        String ret = "";
        String url = pageHost.getPageUrl();
        String deviceType = "autoLogin";
        // The page type comes from the URL path. Example: ".../mini_sms_login.html?x=1" gives
        // "smsLogin", and any URL matching none of the three paths keeps "autoLogin".
        if (url.contains("/mini_auto_login.html")) {
            deviceType = "autoLogin";
        } else if (url.contains("/mini_sms_login.html")) {
            deviceType = "smsLogin";
        } else if (url.contains("/mini_login.html")) {
            deviceType = "accountLogin";
        }
        // This call uses the overload that also takes the app secret, unlike the bridge's
        // getDeviceData.
        String deviceData = DeviceDataUtil.getDeviceData(context3, cn.com.chinatelecom.account.SdkConfig.getAppSecret());
        AccessCodeInfo accessCodeInfo = AuthManager.getAccessCodeInfo();
        // App config, the cached access code, the page type and this activity's class name are
        // bundled into the single string the page uses to start up.
        ret = LoginParamsUtil.buildLoginParamsExtended(context3, cn.com.chinatelecom.account.SdkConfig.getAppId(), cn.com.chinatelecom.account.SdkConfig.getAccount(), deviceData, cn.com.chinatelecom.account.SdkConfig.getLoginMode(), Boolean.toString(SdkConfig.isModifyAccount()), cn.com.chinatelecom.account.SdkConfig.getTokenAccount(), accessCodeInfo, deviceType, AuthWebHelper.isAuthWebEnabled(), SdkConfig.getShowQa(), SdkConfig.getShowOtherLogin(), MiniAuthActivity.class.getName());
        return ret;
    }

    @JavascriptInterface
    public boolean getFirstLoginByMobile(String mobile) {
        // A null context or empty mobile returns true without consulting the stored privacy state.
        if (!TextUtils.isEmpty(mobile) && context3 != null) {
            return LoginParamsUtil.isPrivacyChecked(context3, mobile);
        }
        return true;
    }

    @JavascriptInterface
    public int getMiniScreenHeight() {
        Point screen = pageHost.getScreenSize();
        float height;
        if (screen != null) {
            // The host's screen height is converted with dpToPx, and 400 is used when the host
            // reports no size. The cast truncates any fractional pixels.
            height = MetaDataReader.dpToPx(context3, screen.y);
        } else {
            height = MetaDataReader.dpToPx(context3, 400.0F);
        }
        int miniScreenHeight = (int) height;
        return miniScreenHeight;
    }

    @JavascriptInterface
    public void redirectJs(String js) {
        try {
            JSONObject json = new JSONObject(js);
            String url = json.getString("toUrl");
            String pageUrl = pageHost.getPageUrl();
            if (url != null && !url.startsWith("http") && !TextUtils.isEmpty(pageUrl)) {
                url = pageUrl.substring(0, pageUrl.lastIndexOf('/') + 1) + url;
            }
            String redirectJs = url;
            // The URL is loaded only when isPageSiteUrl accepts it. A missing "toUrl" throws in
            // getString and is swallowed.
            if (isPageSiteUrl(redirectJs, pageUrl)) {
                LoginParamsUtil.loadUrlOnMain(context3, redirectJs, webView, 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts only http or https, case-insensitive. With an empty page URL any such URL passes;
     * otherwise the host must equal the page host ignoring case, and port and path are not
     * compared. Example: "javascript:x" is rejected.
     */
    private static boolean isPageSiteUrl(String url, String pageUrl) {
        if (url == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        String scheme = target.getScheme();
        if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
            return false;
        }
        if (TextUtils.isEmpty(pageUrl)) {
            return true;
        }
        String host = target.getHost();
        String pageHost = Uri.parse(pageUrl).getHost();
        return host != null && host.equalsIgnoreCase(pageHost);
    }

    @JavascriptInterface
    public void reportLog(String js) {
        try {
            String apiName = null;
            String param = null;
            String errcode = null;
            String errdesc = null;
            int rt = -1;
            int tt = -1;
            JSONObject detailjson = new JSONObject(js);
            // "ri" is the request id that keys the LogReporter entry, the same kind of id
            // preGetMobile generates.
            String reqId = detailjson.optString("ri");
            apiName = detailjson.optString("api");
            param = detailjson.optString("p");
            errcode = detailjson.optString("ep");
            errdesc = detailjson.optString("msg");
            // The inner try keeps a missing rt or tt from dropping the report. If rt is missing,
            // tt is never read, so both stay -1.
            try {
                rt = detailjson.getInt("rt");
                tt = detailjson.getInt("tt");
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogReporter.get(reqId).setResultCode(rt).setResultMessage(errdesc).setMethod(apiName).setCostTime(tt).setRequestParams(param).setErrorInfo(errcode).setDeviceId(DeviceInfoUtil.getLogDeviceId(context3)).setNetworkType(NetworkUtil.getNetworkType(context3));
            LogReporter.upload(context3, reqId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
