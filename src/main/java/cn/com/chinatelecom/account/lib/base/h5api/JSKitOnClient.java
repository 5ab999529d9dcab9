/*
 * Bridges the login WebView's JavaScript to native login code. Each @JavascriptInterface method is
 * callable from the page, and most of them call DebugDetector.exitIfDebugged before doing any
 * work. Results go back to the page as a JSON string wrapped in a "javascript:..." URL and passed
 * to LoginParamsUtil.loadUrlOnMain with a delay argument of 200, or go to the host through the
 * LoginCallback. decryptResult and encryptParams share sessionKey: encryptParams replaces it with
 * the "k" value it receives, and decryptResult uses it to decode the page's result. decryptResult
 * fills pendingAuthResult and cachedGuid, which autoLoginSuccess and safeCodeListener later
 * consume, so the page must call decryptResult first or autoLoginSuccess answers -8102.
 */
package cn.com.chinatelecom.account.lib.base.h5api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;

import cn.com.chinatelecom.account.AccessCodeInfo;
import cn.com.chinatelecom.account.AuthErrorHandler;
import cn.com.chinatelecom.account.AuthPrecheck;
import cn.com.chinatelecom.account.AuthResult;
import cn.com.chinatelecom.account.AuthWebView;
import cn.com.chinatelecom.account.DeviceDataUtil;
import cn.com.chinatelecom.account.OnlineTypeUtil;
import cn.com.chinatelecom.account.ResultDecoder;
import cn.com.chinatelecom.account.SdkConfig;
import cn.com.chinatelecom.account.UrlValidator;
import cn.com.chinatelecom.account.PreVerifyResult;
import cn.com.chinatelecom.account.lib.app.encrypt.ByteStringUtil;
import cn.com.chinatelecom.account.lib.app.encrypt.CipherUtils;
import cn.com.chinatelecom.account.lib.app.helper.listener.SafeCodeResultListener;
import cn.com.chinatelecom.account.lib.app.utils.ApmInfoStore;
import cn.com.chinatelecom.account.lib.app.utils.ConnectionUtil;
import cn.com.chinatelecom.account.lib.app.utils.DeviceInfoUtil;
import cn.com.chinatelecom.account.lib.app.utils.LoginMessages;
import cn.com.chinatelecom.account.lib.app.utils.LoginParamsUtil;
import cn.com.chinatelecom.account.lib.app.utils.NetworkUtil;
import cn.com.chinatelecom.account.lib.app.utils.ToastUtil;
import cn.com.chinatelecom.account.lib.base.entities.AuthResultModel;
import cn.com.chinatelecom.account.lib.base.entities.ErrorMessageModel;
import cn.com.chinatelecom.account.lib.base.entities.SafeCodeResultModel;
import cn.com.chinatelecom.account.lib.base.entities.UBInfo;
import cn.com.chinatelecom.account.lib.base.manager.AuthManager;
import cn.com.chinatelecom.account.lib.base.manager.AuthWebHelper;
import cn.com.chinatelecom.account.lib.base.manager.LoginCallback;
import cn.com.chinatelecom.account.lib.base.manager.ServerTimeManager;
import cn.com.chinatelecom.account.lib.base.manager.UserDeviceManager;
import cn.com.chinatelecom.account.lib.base.safeCode.SafeCodeManager;
import cn.com.chinatelecom.account.lib.base.utils.DebugDetector;
import cn.com.chinatelecom.account.lib.base.utils.ErrorReporter;
import cn.com.chinatelecom.account.lib.base.utils.Helper;
import cn.com.chinatelecom.account.LogReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * h5之间的通信
 */
public class JSKitOnClient extends BaseJsApi
{

    /**
     * Context passed to nearly every utility call. basicLoginCallBack casts it to Activity, so it
     * must be an Activity whenever that method can be called.
     */
    private Context context2;

    /**
     * Host callback that receives success, failure and error outcomes, and supplies the current
     * and page URLs that preGetMobile, redirectJs, loginSuccess and getClientInitData read.
     */
    private LoginCallback callbackManager;

    /**
     * WebView that receives every "javascript:" callback built here, and the login.html asset load
     * from safeCodeListener.
     */
    private AuthWebView webView;

    /**
     * Starts as a key derived from the app secret in the constructor. Each encryptParams call that
     * gets past reading "p" replaces it with the response's "k" value. decryptResult decodes with
     * whatever value it holds at that moment.
     */
    private String sessionKey;

    /**
     * Checked for availability and asked to start the prompt by authWithBiometrics.
     */
    private OnlineTypeUtil biometricsManager;// 生物id通道选择

    /**
     * Gets onClose when the user cancels the biometric prompt; that outcome is not reported to the
     * page.
     */
    private OnlineTypeUtil.BiometricsCallback biometricsCallback;

    /**
     * Result waiting to be handed to the host. decryptResult sets it on success, and loginSuccess
     * sets it on the sms-login safe-code path. It is cleared on a decode failure or account
     * mismatch, by safeCodeListener after any result other than 17 or 24, and by autoLoginSuccess
     * when no safe code is enabled.
     */
    private AuthResultModel pendingAuthResult = null;

    /**
     * Each inner array is turned into a string with ByteStringUtil.fromBytes and placed between
     * values in encryptParams, in fixed order: index 0 before the top-class value, 1 before reqId,
     * 2 before deviceId and 3 before guid.
     */
    byte[][] encodedSegments = {{44, 126, 101, 122, 73, 102, 107,
            121, 121, 55},
            {44, 120, 111, 123, 67, 110, 55}, {44, 110, 111, 124,
                    99, 105, 111, 67, 110, 55}, {44, 109, 127, 99, 110, 55}};

    /**
     * mobileName from the last successful decryptResult. It is masked for the page and later
     * passed to clearPrivacyFlagFor in autoLoginSuccess; it stays empty until a decode succeeds.
     */
    private String cachedGuid = "";

    public JSKitOnClient(Context context, LoginCallback callbackManager,
            AuthWebView webView, OnlineTypeUtil biometricsManager,
            OnlineTypeUtil.BiometricsCallback biometricsCallback) {
        super(context);
        context2 = context;
        this.callbackManager = callbackManager;
        this.webView = webView;
        this.biometricsCallback = biometricsCallback;
        this.biometricsManager = biometricsManager;
        // Requires SdkConfig to hold the app secret before this object is built, because the first
        // session key is derived from it here.
        sessionKey = CipherUtils.deriveKey(SdkConfig.getAppSecret());
    }

    /**
     * Returns without any callback when biometrics are unavailable. Otherwise success sends result
     * 0 to the page, any error sends -60001, and cancel goes only to biometricsCallback.onClose.
     * Exceptions from the start call are printed and swallowed.
     */
    @JavascriptInterface
    public void authWithBiometrics() {
        DebugDetector.exitIfDebugged();
        try {
            if (!biometricsManager.isBiometricAvailable()) {
                return;
            }
            biometricsManager
                    .startAuth(new OnlineTypeUtil.BiometricsListener() {
                        @Override
                        public void onSuccess() {
                            callbackBiometricsAuthResult(
                                    "{\"result\":0,\"msg\":\"生物认证成功\"}");
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            // errorCode and errorMsg are not forwarded; every error produces the
                            // same -60001 payload.
                            callbackBiometricsAuthResult(
                                    "{\"result\":-60001,\"msg\":\"生物认证失败\"}");
                        }

                        @Override
                        public void onCancel() {
                            biometricsCallback.onClose();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the stored access code info before branching, so getAccessCodeData returns "{}"
     * afterwards unless something stores a new value.
     */
    @JavascriptInterface
    public void autoLoginSuccess() {
        DebugDetector.exitIfDebugged();
        AuthManager.setAccessCodeInfo(null);
        if (pendingAuthResult != null) {
            ApmInfoStore.saveOpenIdInfo(context2, pendingAuthResult.openId,
                    SdkConfig.getAppId());
            // The safe-code check runs only when biometrics are off and the number or gesture code
            // is enabled. When both codes are enabled, the gesture check wins. Its outcome arrives
            // later in safeCodeListener, which reports pendingAuthResult itself.
            if (!LoginParamsUtil.isBiometricEnabled() && (
                    LoginParamsUtil.getAuthConfig().isNumCodeEnabled
                            || LoginParamsUtil.getAuthConfig().isGesCodeEnabled)) {
                if (LoginParamsUtil.getAuthConfig().isGesCodeEnabled) {
                    SafeCodeManager.checkGestureCode(context2,
                            pendingAuthResult.accessToken, safeCodeListener);
                } else {
                    SafeCodeManager.checkNumberCode(context2,
                            pendingAuthResult.accessToken, safeCodeListener);
                }
            } else {
                // With no safe-code step, the device code is attached and the host is told of
                // success at once.
                pendingAuthResult.setMasterDeviceCode = AuthPrecheck
                        .getDeviceCode(context2);
                callbackManager.onSuccess(pendingAuthResult);
            }
        } else {
            // No pending result means decryptResult has not succeeded, or its result was already
            // consumed, so the page gets -8102 through callBackGetMobile instead.
            JSONObject retObj = new JSONObject();
            try {
                retObj.put("result", -8102);
                retObj.put("msg", LoginMessages.getResultMessage(-8102));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String url = "javascript:preGetMobileUtil.callBackGetMobile('"
                    + retObj.toString() + "')";
            LoginParamsUtil.loadUrlOnMain(context2, url, webView, 200);
        }

        // Runs after either branch. When no safe code is enabled, the pending result and both
        // privacy flags are cleared now. When a code is enabled, pendingAuthResult is kept so that
        // safeCodeListener can still report it.
        if (!(LoginParamsUtil.getAuthConfig().isNumCodeEnabled
                || LoginParamsUtil.getAuthConfig().isGesCodeEnabled)) {
            pendingAuthResult = null;
            LoginParamsUtil.clearPrivacyFlag(context2);
            LoginParamsUtil.clearPrivacyFlagFor(context2, cachedGuid);
        }
    }

    /**
     * Maps "triggerByClick" to -8994014 and "triggerByAuto" to -899405. Any other status,
     * including null or empty, leaves the model's fields at their defaults. The activity is
     * finished before the model is passed to AuthErrorHandler with true.
     */
    @JavascriptInterface
    public void basicLoginCallBack(String status) {
        DebugDetector.exitIfDebugged();
        AuthResultModel authResultModel = new AuthResultModel();
        if (!TextUtils.isEmpty(status) && status.equals("triggerByClick")) {
            authResultModel.result = -8994014;
            authResultModel.msg = LoginMessages.getResultMessage(-8994014);
        } else if (!TextUtils.isEmpty(status) && status
                .equals("triggerByAuto")) {
            authResultModel.result = -899405;
            authResultModel.msg = LoginMessages.getResultMessage(-899405);
        }

        ((Activity) context2).finish();
        AuthErrorHandler.handle(authResultModel, true);

    }

    /**
     * Result 17 keeps the pending result and resets the page button through resetBtnStatus. Result
     * 24 loads the bundled login.html. Any other code hands pendingAuthResult to the host and then
     * clears it.
     */
    SafeCodeResultListener safeCodeListener = new SafeCodeResultListener() {
        @Override
        public void onResult(
                SafeCodeResultModel safeCodeResultModel) {
            int resultCode = safeCodeResultModel.result;
            if (resultCode == 17) {
                resetBtnStatus();
            } else if (resultCode == 24) {
                webView.loadUrl("file:///android_asset/ctares/login.html");
            } else {
                callbackManager.onSuccess(pendingAuthResult);
                pendingAuthResult = null;
            }
        }
    };

    @JavascriptInterface
    public void loginWay(String para) {
        DebugDetector.exitIfDebugged();
        try {
            JSONObject jsonObject = new JSONObject(para);
            // 此处似乎没有使用到loginWay
            String loginWay = jsonObject.optString("loginWay");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 与web app之间通讯的方法
    @JavascriptInterface
    public void methodWithJsonPara(String json) {
        // A result of -5000 only shows msg as a toast, and only when msg is non-empty. Any other
        // value goes to callbackManager.onError; because optInt defaults to 0, a payload such as
        // {"msg":"x"} with no "result" reaches onError(0, "x").
        try {
            JSONObject jsonObject = new JSONObject(json);
            int result = jsonObject.optInt("result");
            if (-5000 == result) {
                String msg = jsonObject.optString("msg");
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showToastOnMain(context2, jsonObject.optString
                            ("msg"));
                }

            } else {
                callbackManager.onError(result, jsonObject.optString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects {"errorCode": int, "errorMsg": {...}}. Those two keys are required and throw
     * JSONException when missing, while the inner fields are optional. Empty strings are not set,
     * so the bean keeps its own defaults for those fields.
     */
    @JavascriptInterface
    public void errorMessageBack(String message) {

        try {
            JSONObject jObject = new JSONObject(message);
            int bizErroCode = jObject.getInt("errorCode");
            JSONObject jObjectBody = jObject.getJSONObject("errorMsg");
            int resultCode = jObjectBody.optInt("result");
            String msg = jObjectBody.optString("msg");
            String info = jObjectBody.optString("info");
            String url = jObjectBody.optString("url");
            String params = jObjectBody.optString("params");
            int status = jObjectBody.optInt("status");

            ErrorMessageModel.ErrorMsgBean bean = new ErrorMessageModel.ErrorMsgBean();
            bean.setResult(resultCode);
            if (!TextUtils.isEmpty(msg)) {
                bean.setMsg(msg);
            }

            if (!TextUtils.isEmpty(info)) {
                bean.setInfo(info);
            }

            if (!TextUtils.isEmpty(url)) {
                bean.setUrl(url);
            }

            if (!TextUtils.isEmpty(params)) {
                bean.setParams(params);
            }

            // status is 0 when absent, because of optInt.
            bean.setStatus(status);

            ErrorReporter.reportError(bizErroCode, bean);


        } catch (JSONException e) {

            // Malformed input is still reported, under code 80108 with result -1 and the parser's
            // message as info.
            ErrorMessageModel.ErrorMsgBean bean = new ErrorMessageModel.ErrorMsgBean();

            bean.setInfo(e.getMessage());
            bean.setResult(-1);
            ErrorReporter.reportError(80108, bean);
            e.printStackTrace();
        }

    }

    /**
     * The WebView URL is validated on the calling thread; an invalid URL sends -730001 to the page
     * and uploads the log at once. Otherwise the work moves to a new thread. Every outcome that
     * reaches the callback ends with callBackGetMobile on the page and a LogReporter upload keyed
     * by requestId.
     */
    @JavascriptInterface
    public void preGetMobile(final String params) {
        DebugDetector.exitIfDebugged();
        final String webViewUrl = callbackManager.getCurrentUrl();
        final String requestId = DeviceInfoUtil.getRequestId();
        // requestId keys every log entry written for this call, including those written from the
        // background thread and the auth callbacks.
        LogReporter.get(requestId).setMethod("js_preGetMobile");
        if (!UrlValidator.isValid(webViewUrl)) {
            JSONObject retObj = new JSONObject();
            try {
                retObj.put("result", -730001);
                retObj.put("msg", LoginMessages.getResultMessage(-730001));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String url = "javascript:preGetMobileUtil.callBackGetMobile('"
                    + retObj.toString() + "')";
            LoginParamsUtil.loadUrlOnMain(context2, url, webView, 200);
            LogReporter.get(requestId).setResultCode(-730001)
                    .setErrorInfo("verify error " + webViewUrl)
                    .setResultMessage(LoginMessages.getResultMessage(-730001));
            LogReporter.upload(context2, requestId);
            return;

        }

        new Thread(new Runnable() {
            public void run() {
                try {

                    // "preGetMobileParams" is read with getString, so a missing key throws and is
                    // caught by the outer handler.
                    JSONObject paramJson = new JSONObject(params);
                    String networkAuthParams = paramJson
                            .getString("preGetMobileParams");
                    // Both connectivity checks must pass. When either fails, the page receives
                    // -8100 while the log records 80003.
                    if (!ConnectionUtil.isConnected(context2)
                            || !NetworkUtil.isNetworkAvailable(context2)) {
                        JSONObject retObj = new JSONObject();
                        try {
                            retObj.put("result", -8100);
                            retObj.put("msg", LoginMessages
                                    .getResultMessage(-8100));

                            LogReporter.get(requestId).setResultCode(80003)
                                    .setResultMessage("无网络连接");
                            LogReporter.upload(context2, requestId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String url = "javascript:preGetMobileUtil" +
                                ".callBackGetMobile('" + retObj.toString()
                                + "')";
                        LoginParamsUtil.loadUrlOnMain(context2, url, webView,
                                200);
                        return;
                    }

                    // The app id, the app secret, the page's params and the same requestId go to
                    // requestAuth. Page callbacks from either branch go through loadUrlOnMain
                    // rather than touching the WebView directly.
                    new AuthManager().requestAuth(context2, SdkConfig
                                    .getAppId(),
                            SdkConfig.getAppSecret(), networkAuthParams,
                            requestId, new AuthManager.ResultCallback() {
                                @Override
                                public void onSuccess(PreVerifyResult verifyResult,
                                        AccessCodeInfo accessCodeInfo) {
                                    // Success needs a non-null verifyResult with result 0, a
                                    // non-empty token and a non-null accessCodeInfo. Otherwise
                                    // failCode starts at -710001 with an empty msg and takes
                                    // verifyResult's values when it exists. For example, result 0
                                    // with an empty token sends result 0 and no accessCode to the
                                    // page, while the log records -8000.
                                    int failCode = -710001;
                                    String msg = "";
                                    if (verifyResult != null && verifyResult
                                            .result == 0 && !TextUtils.isEmpty(
                                            verifyResult.token)
                                            && accessCodeInfo != null) {
                                        // The page gets the same five access-code fields that
                                        // getAccessCodeData returns, plus result 0.
                                        JSONObject retObj = new JSONObject();
                                        if (accessCodeInfo != null) {
                                            try {
                                                retObj.put("result", 0);
                                                retObj.put("accessCode",
                                                        accessCodeInfo
                                                                .accessCode);
                                                retObj.put("accessCodeVaildTime"
                                                        , accessCodeInfo
                                                                .accessCodeVaildTime);
                                                retObj.put("encryptMobile",
                                                        accessCodeInfo
                                                                .encryptMobile);
                                                retObj.put("accessOperator",
                                                        accessCodeInfo
                                                                .accessOperator);
                                                retObj.put("accessCodeCreateTime"
                                                        , accessCodeInfo
                                                                .accessCodeCreateTime);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        String url = "javascript:preGetMobileUtil"
                                                + ".callBackGetMobile('"
                                                + retObj.toString() + "')";
                                        LoginParamsUtil.loadUrlOnMain(
                                                context2, url, webView, 200);
                                        // Request params are blanked in the log entry on success.
                                        LogReporter.get(requestId)
                                                .setResultCode(0).setRequestParams("");
                                    } else {
                                        if (verifyResult != null) {
                                            failCode = verifyResult.result;
                                            msg = verifyResult.msg;
                                        }

                                        JSONObject retObj = new JSONObject();
                                        try {
                                            retObj.put("result", failCode);
                                            retObj.put("msg", msg);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String url = "javascript:preGetMobileUtil"
                                                + ".callBackGetMobile('"
                                                + retObj.toString() + "')";
                                        LoginParamsUtil.loadUrlOnMain(
                                                context2, url, webView, 200);
                                        LogReporter.get(requestId)
                                                .setResultCode(-8000)
                                                .setErrorInfo
                                                        ("js onSuccess failCode:"
                                                                + failCode);
                                    }
                                    LogReporter.upload(context2, requestId);
                                }

                                // resultCode and resultMsg go to the page. reportCode and
                                // reportMsg appear only in the log's errorInfo, for example
                                // "code:12msg:timeout".
                                @Override
                                public void onFail(int resultCode,
                                        String resultMsg, int reportCode,
                                        String reportMsg) {

                                    JSONObject retObj = new JSONObject();
                                    try {
                                        retObj.put("result", resultCode);
                                        retObj.put("msg", resultMsg);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    String url = "javascript:preGetMobileUtil"
                                            + ".callBackGetMobile('" + retObj
                                            .toString() + "')";
                                    LoginParamsUtil.loadUrlOnMain(context2, url,
                                            webView, 200);

                                    //取号引导打点上报
                                    LogReporter.get(requestId)
                                            .setResultCode(resultCode)
                                            .setResultMessage(resultMsg)
                                            .setErrorInfo
                                                    ("code:" + reportCode + "msg:" + reportMsg);
                                    LogReporter.upload(context2, requestId);
                                }

                            }

                    );

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }).start();

    }

    /**
     * Returns "{}" when no access code info is stored, for instance after autoLoginSuccess has
     * cleared it.
     */
    @JavascriptInterface
    public String getAccessCodeData() {
        DebugDetector.exitIfDebugged();
        AccessCodeInfo accessCodeInfo = AuthManager.getAccessCodeInfo();

        JSONObject paramJson = new JSONObject();
        if (accessCodeInfo != null) {
            try {
                paramJson.put("accessCode", accessCodeInfo.accessCode);
                paramJson.put("accessCodeVaildTime",
                        accessCodeInfo.accessCodeVaildTime);
                paramJson.put("encryptMobile", accessCodeInfo.encryptMobile);
                paramJson.put("accessOperator", accessCodeInfo.accessOperator);
                paramJson.put("accessCodeCreateTime",
                        accessCodeInfo.accessCodeCreateTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return paramJson.toString();
    }

    // 校验号码是否发送过一键授权登录
    @JavascriptInterface
    public boolean getFirstLoginByMobile(String mobile) {
        // Returns true for an empty mobile or a null context. Otherwise it returns
        // LoginParamsUtil.isPrivacyChecked for that number.
        DebugDetector.exitIfDebugged();
        if (!TextUtils.isEmpty(mobile) && context2 != null) {
            return LoginParamsUtil.isPrivacyChecked(context2, mobile);
        }
        return true;
    }

    @JavascriptInterface
    public void redirectJs(String response) {
        DebugDetector.exitIfDebugged();
        try {
            JSONObject paramsJson = new JSONObject(response);
            String toUrl = paramsJson.getString("toUrl");
            String currentUrl = callbackManager.getPageUrl();
            if (toUrl != null && !toUrl.startsWith("http") && !TextUtils.isEmpty
                    (currentUrl)) {
                String baseUrl = currentUrl.substring(0, currentUrl
                        .lastIndexOf('/') + 1);
                toUrl = baseUrl + toUrl;
            }
            if (!UrlValidator.isValid(toUrl)) {
                return;
            }
            LoginParamsUtil.loadUrlOnMain(context2, toUrl, webView, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * js上报日志
     */
    @JavascriptInterface
    public void reportLog(String jsonParams) {
        // Reads ri, api, p, ep, msg and the integers rt and tt; resultCode and costTime stay -1
        // when parsing fails. If rt parses but tt is missing, resultCode is set, costTime stays
        // -1, and p is kept even when rt is 0, because the exception skips the check.
        DebugDetector.exitIfDebugged();
        try {
            JSONObject paramsJson = new JSONObject(jsonParams);
            String reqId = paramsJson.optString("ri");
            String event = paramsJson.optString("api");
            String params = paramsJson.optString("p");
            String response = paramsJson.optString("ep");
            String msg = paramsJson.optString("msg");
            int resultCode = -1;
            int costTime = -1;
            try {
                resultCode = paramsJson.getInt("rt");
                costTime = paramsJson.getInt("tt");
                //成功时log上报去掉p字段
                if (resultCode == 0) {
                    params = "";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // All values, plus the log device id and the current network state, are written into
            // the entry for reqId, and that entry is uploaded.
            LogReporter.get(reqId).setResultCode(resultCode)
                    .setResultMessage(msg)
                    .setMethod(event)
                    .setCostTime(costTime)
                    .setRequestParams(params)
                    .setErrorInfo(response).setDeviceId(DeviceInfoUtil
                            .getLogDeviceId(context2))
                    .setNetworkType(NetworkUtil.getNetState(context2));

            LogReporter.upload(context2, reqId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前手机网络信息
     */
    @JavascriptInterface
    public String getNetState() {
        // Returns the literal text "null" when there is no context, not a null reference.
        DebugDetector.exitIfDebugged();
        if (context2 != null) {
            return NetworkUtil.getNetState(context2);
        }
        return "null";
    }

    /**
     * 通过手机号登录成功
     */
    @JavascriptInterface
    public void loginSuccess(String authResultJson) {
        // Input is decrypted with the app secret. If it decodes to result 0 for the account
        // already logged in, the page only gets checkUserLogin('true') and the host hears nothing.
        // Empty or undecryptable input goes to onFailure(-7005).
        DebugDetector.exitIfDebugged();
        boolean isParseSucess = false;
        JSONObject encryptJson = null;
        AuthResult authResult = null;
        if (!TextUtils.isEmpty(authResultJson)) {
            encryptJson = LoginParamsUtil.parseEncryptedParas(
                    authResultJson, SdkConfig.getAppSecret());
        }

        if (encryptJson != null) {
            authResult = LoginParamsUtil.parseAuthResult(
                    encryptJson);
            if (authResult != null && authResult.result == 0 && LoginParamsUtil
                    .isSameAccount(SdkConfig.getLoggedInOpenId(),
                            authResult.openId)) {
                String url = "javascript:checkUserLogin('true')";
                LoginParamsUtil.loadUrlOnMain(context2, url, webView, 200);
                return;
            }
            // Set whenever decryption produced JSON, even if parseAuthResult returned null or a
            // non-zero result.
            isParseSucess = true;
        }

        if (isParseSucess) {
            // A result of 0 with an empty access token, while an app secret is configured, is
            // treated as a failure with -7005.
            if (authResult != null && !TextUtils.isEmpty
                    (SdkConfig.getAppSecret())
                    && authResult.result == 0 && TextUtils.isEmpty
                    (authResult.accessToken)) {
                callbackManager.onFailure(-7005);
                return;
            }

            if (authResult != null) {
                ApmInfoStore.saveOpenIdInfo(context2, authResult
                        .openId, SdkConfig
                        .getAppId());
            }

            // Only the sms-login page with a safe code enabled defers success: the result is kept
            // in pendingAuthResult and checked by gesture code if enabled, otherwise by number
            // code. Every other page syncs device info and reports success at once.
            if (callbackManager.getCurrentUrl().contains("sms_login" +
                    ".html") && (LoginParamsUtil.getAuthConfig().isNumCodeEnabled
                    || LoginParamsUtil
                    .getAuthConfig().isGesCodeEnabled)) {
                pendingAuthResult = AuthResult.toModel(authResult);
                if (LoginParamsUtil.getAuthConfig().isGesCodeEnabled) {
                    SafeCodeManager.checkGestureCode(context2, authResult
                            .accessToken, safeCodeListener);
                } else {
                    SafeCodeManager.checkNumberCode(context2, authResult
                            .accessToken, safeCodeListener);
                }
            } else {
                UserDeviceManager.syncDeviceInfo(context2, SdkConfig
                        .getAppId(), SdkConfig.getAppSecret(), authResult);
                callbackManager.onSuccess(AuthResult.toModel(authResult));
            }
        } else {
            callbackManager.onFailure(-7005);
        }
    }

    /**
     * The argument is placed between single quotes in the script, so it must not contain an
     * unescaped single quote; both callers pass fixed JSON without one.
     */
    public void callbackBiometricsAuthResult(String biometricsAuthResult) {
        String url = "javascript:callbackBiometricsAuthResult('" +
                biometricsAuthResult + "')";
        LoginParamsUtil.loadUrlOnMain(context2, url, webView, 200);
    }

    /**
     * 解密
     */
    @JavascriptInterface
    public String decryptResult(String encryptStr) {
        // Decodes with the current sessionKey, which is normally the one set by the preceding
        // encryptParams call. The return value is always a JSON string built by
        // LoginParamsUtil.buildResultJson.
        DebugDetector.exitIfDebugged();
        String retString = "";
        String encryptedVal = TextUtils.isEmpty(encryptStr) ? "" : encryptStr;
        AuthResult authResult = ResultDecoder.decode(encryptedVal,
                sessionKey);
        // A decode counts as failed if the result is null, non-zero, or missing its accessToken or
        // openId. The raw string goes to ServerTimeManager and the pending result is cleared.
        if (authResult == null || authResult.result != 0
                || TextUtils.isEmpty(authResult.accessToken)
                || TextUtils.isEmpty(authResult.openId)) {
            //解析错误
            ServerTimeManager.handleJsonResponse(context2, encryptedVal);
            pendingAuthResult = null;
            int code = -710001;
            String msg = "";
            if (authResult != null) {
                // A non-zero result keeps its own code and msg. Result 0 with a missing token or
                // openId becomes -710001 with the standard message for -710001. A null decode
                // gives -710001 with an empty msg.
                code = authResult.result != 0 ? authResult.result : code;
                msg = authResult.result == 0 ? LoginMessages.getResultMessage
                        (code) : authResult.msg;
            }

            JSONObject object = LoginParamsUtil.buildResultJson(code, "", "",
                    msg, ConnectionUtil.getOperatorType(context2), false,
                    NetworkUtil.getNetStatus(context2), "");
            retString = object.toString();

        } else {
            // When a token account and its openId are both configured and differ from the decoded
            // openId, the page gets -710002. The pending result is cleared and the token is not
            // saved.
            String localAccountId = SdkConfig.getTokenOpenId();
            if (!TextUtils.isEmpty(SdkConfig.getTokenAccount()) && !TextUtils
                    .isEmpty(localAccountId) && !localAccountId.equals
                    (authResult.openId)) {
                pendingAuthResult = null;
                JSONObject errObj = LoginParamsUtil.buildResultJson(-710002,
                        "", "",
                        "token失效的账号的openid与免密认证的不一致",
                        ConnectionUtil.getOperatorType(context2), false,
                        NetworkUtil.getNetStatus(context2), String.valueOf
                                (false));
                return errObj.toString();
            }
            // On success the result waits for autoLoginSuccess, the mobile name is cached and
            // returned masked, and the same-account flag is computed. The auth token is saved only
            // after the response string is built.
            pendingAuthResult = AuthResult.toModel(authResult);

            cachedGuid = authResult.mobileName;
            JSONObject object = LoginParamsUtil.buildResultJson(0, authResult.authCode,
                    LoginParamsUtil.maskMobile(cachedGuid),
                    LoginMessages.getResultMessage(0),
                    ConnectionUtil.getOperatorType(context2),
                    LoginParamsUtil.isSameAccount(SdkConfig.getLoggedInOpenId(),
                            authResult.openId),
                    NetworkUtil.getNetStatus(context2), "");
            retString = object.toString();
            AuthManager.saveAuthToken(context2, SdkConfig.getAppId(),
                    SdkConfig.getAppSecret(), authResult);
        }
        return retString;
    }

    /**
     * Called from safeCodeListener when the safe-code result is 17.
     */
    public void resetBtnStatus() {
        // 改变按钮状态
        LoginParamsUtil.loadUrlOnMain(context2, "javascript:autoLogin" +
                        ".resetBtnStatus()", webView,
                200);
    }

    /**
     * 加密
     */
    @JavascriptInterface
    public String encryptParams(String encryptStr) {
        // Reads reqId, deviceId, guid, accessCode and networkAuthParams from the page's JSON. An
        // empty or null input becomes "", which fails to parse, so the method returns "".
        DebugDetector.exitIfDebugged();
        try {
            String responseStr = TextUtils.isEmpty(encryptStr) ? "" :
                    encryptStr;
            JSONObject jsonObject = new JSONObject(responseStr);
            String reqId = jsonObject.optString("reqId");
            String deviceId = jsonObject.optString("deviceId");
            String guid = jsonObject.optString("guid");
            String accessCode = jsonObject.optString("accessCode");
            String appkey = jsonObject.optString("networkAuthParams");


            // Joins, in this order, the encoded networkAuthParams, segment 0, the top-class value,
            // segment 1, reqId, segment 2, deviceId, segment 3 and guid; a missing field
            // contributes an empty string.
            StringBuffer deviceData = new StringBuffer().append(DeviceDataUtil
                    .encodeNetworkParams(context2, appkey)).append(ByteStringUtil
                    .fromBytes(encodedSegments[0])).append(UBInfo
                    .getTopClass(context2)).append(ByteStringUtil.fromBytes(
                    encodedSegments[1])).append(reqId).append(ByteStringUtil
                    .fromBytes(encodedSegments[2])).append(deviceId)
                    .append(ByteStringUtil.fromBytes(encodedSegments[3]))
                    .append(guid);

            // appkey is reused: the page's networkAuthParams only feed deviceData, and the value
            // passed on is the one cached for accessCode.
            appkey = AuthManager.getCachedValue(accessCode);


            String str = Helper.cinetw(context2, SdkConfig.getAppId(), SdkConfig.getAppSecret(),
                    accessCode,
                    appkey, 1,
                    ServerTimeManager.getTimeDiff(context2),
                    deviceData.toString());


            // The "p" object is returned to the page and "k" becomes the next sessionKey. If "p"
            // is missing, optJSONObject returns null and toString throws, so the method returns ""
            // and sessionKey keeps its old value.
            JSONObject response = new JSONObject(str);
            String retData = response.optJSONObject("p").toString();
            sessionKey = response.optString("k").toString();
            return retData;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return "";
    }


    /**
     * 获取客户端初始化参数
     */
    @JavascriptInterface
    public String getClientInitData() {
        DebugDetector.exitIfDebugged();
        // 传递设备参数
        String deviceData = DeviceDataUtil.getDeviceData(
                context2, SdkConfig.getAppSecret());
        // The stored access-code info, possibly null, and the device data go into the init JSON
        // together.
        AccessCodeInfo accessCodeInfo = AuthManager.getAccessCodeInfo();

        String currentUrl = callbackManager.getPageUrl();

        String type = "autoLogin";
        // A page URL matching none of these names yields "autoLogin". Unlike the others, the
        // touchId name is matched without a leading slash.
        if (currentUrl.contains("/auto_login.html")) {
            type = "autoLogin";
        } else if (currentUrl.contains("/sms_login.html")) {
            type = "smsLogin";
        } else if (currentUrl.contains("/login.html")) {
            type = "accountLogin";
        } else if (currentUrl.contains("auto_login_touchId.html")) {
            type = "auto_login_touchId";
        } else {
            type = "autoLogin";
        }
        // Collects app id, account, device data, login mode, the modify-account flag as "true" or
        // "false", the token account, the access code info, the page type and whether auth web is
        // enabled.
        String jsonString = LoginParamsUtil.buildLoginParams(
                context2, SdkConfig.getAppId(), SdkConfig.getAccount(),
                deviceData, SdkConfig.getLoginMode(), Boolean.toString
                        (SdkConfig.isModifyAccount()),
                SdkConfig.getTokenAccount(), accessCodeInfo, type,
                AuthWebHelper.isAuthWebEnabled());
        return jsonString;

    }


    /**
     * 弹出软键盘
     */

    @JavascriptInterface
    public void callClientKeyBoard(String para) {
        //para暂不使用
        webView.requestFocus(View.FOCUS_DOWN);
        try {
            InputMethodManager imm = (InputMethodManager) context2
                    .getSystemService(Context.INPUT_METHOD_SERVICE);// 显示软键盘

            // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown;
            // HIDE_NOT_ALWAYS applies only to the hide case.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            imm.isActive();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
