/*
 * Wraps the safe-code server calls and routes their results. The six public Context-taking entry
 * points (check, open-setting and reset, for gesture and number codes) each hand a Runnable to
 * BaseManager.execute. Each Runnable first calls hasSetSafeCode with the SDK app id and secret,
 * the access token as subAppId, and empty strings for subAppKey and bizFlag. Based on the gSetted
 * or dSetted flag in the reply, it either launches a safe-code Activity by class name with a
 * Bundle, or reports a result code and message to the SafeCodeResultListener. That report goes
 * through CtAuth.postResultOnMainThread, or through AuthErrorHandler in the reset methods. The
 * synchronous request helpers share one shape: a Helper call yields JSON with p and k, ApiClient
 * sends them, and any exception becomes a logged 80102 and a null return.
 */
package cn.com.chinatelecom.account.lib.base.safeCode;

import android.content.Context;
import android.os.Bundle;

import cn.com.chinatelecom.account.ApiClient;
import cn.com.chinatelecom.account.AuthErrorHandler;
import cn.com.chinatelecom.account.LogReporter;
import cn.com.chinatelecom.account.SdkConfig;
import cn.com.chinatelecom.account.lib.app.helper.listener.SafeCodeResultListener;
import cn.com.chinatelecom.account.lib.app.utils.ActivityLauncher;
import cn.com.chinatelecom.account.lib.app.utils.LoginParamsUtil;
import cn.com.chinatelecom.account.lib.auth.CtAuth;
import cn.com.chinatelecom.account.lib.base.entities.SafeCodeRelatedResModel;
import cn.com.chinatelecom.account.lib.base.entities.SafeCodeResultModel;
import cn.com.chinatelecom.account.lib.base.manager.BaseManager;
import cn.com.chinatelecom.account.lib.base.utils.Helper;

import org.json.JSONObject;

public class SafeCodeManager extends BaseManager {

    /**
     * Process-wide flag written by setDisplayGestureLine; being static, one value holds for every
     * caller in the process, and nothing in this class reads it.
     */
    public static boolean isDisplayGestureLine;

    /**
     * 判断手势安全码是否设置
     */
    public static void checkGestureCode(final Context activity, final String accessToken, final SafeCodeResultListener resultListener) {
        execute(new Runnable() {
            @Override
            public void run() {
                SafeCodeResultModel safeCodeResultModel = new SafeCodeResultModel();
                SafeCodeRelatedResModel res = SafeCodeManager.hasSetSafeCode(activity, SdkConfig.getAppId(), SdkConfig.getAppSecret(), accessToken, "", "");
                if (res != null && res.result == 0) {
                    // A gSetted of 0 opens CheckGestureActivity with state 9 and an empty code,
                    // after storing the listener in AuthErrorHandler so it is in place before the
                    // screen starts.
                    if (res.gSetted == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("state", 9);
                        bundle.putString("accessToken", accessToken);
                        bundle.putString("code", "");
                        AuthErrorHandler.setGestureResultListener(resultListener);
                        ActivityLauncher.launch(activity, "cn.com.chinatelecom.account.lib.base.safeCode.ui.CheckGestureActivity", bundle);
                    } else {
                        // 80206 is posted here once, straight to the listener.
                        safeCodeResultModel.result = 80206;
                        safeCodeResultModel.msg = "未设置手势安全码";
                        CtAuth.postResultOnMainThread(safeCodeResultModel, resultListener);
                    }
                } else {
                    // Failure path: a null reply (the request threw or ApiClient returned nothing)
                    // becomes 80102 with the 预登录异常 message, while a non-null reply with a non-zero
                    // result passes its own result and msg through unchanged.
                    safeCodeResultModel.result = res != null ? res.result : 80102;
                    safeCodeResultModel.msg = res != null ? res.msg : "预登录异常";
                    CtAuth.postResultOnMainThread(safeCodeResultModel, resultListener);
                }
            }
        });
    }

    /**
     * 判断数字安全码是否设置
     */
    public static void checkNumberCode(final Context activity, final String accessToken, final SafeCodeResultListener resultListener) {
        execute(new Runnable() {
            @Override
            public void run() {
                SafeCodeResultModel safeCodeResultModel = new SafeCodeResultModel();
                SafeCodeRelatedResModel res = SafeCodeManager.hasSetSafeCode(activity, SdkConfig.getAppId(), SdkConfig.getAppSecret(), accessToken, "", "");
                if (res != null && res.result == 0) {
                    // Same decision as checkGestureCode but keyed on dSetted, opening
                    // CheckNumCodeActivity in underLineMode 1 with the reply's userName;
                    // SafeCodeNumView reports every full entry in that mode straight to
                    // onInputComplete.
                    if (res.dSetted == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("userName", res.userName);
                        bundle.putInt("underLineMode", 1);
                        bundle.putString("accessToken", accessToken);
                        AuthErrorHandler.setNumberResultListener(resultListener);
                        ActivityLauncher.launch(activity, "cn.com.chinatelecom.account.lib.base.safeCode.ui.CheckNumCodeActivity", bundle);
                    } else {
                        safeCodeResultModel.result = 80205;
                        safeCodeResultModel.msg = "未设置数字安全码";
                        CtAuth.postResultOnMainThread(safeCodeResultModel, resultListener);
                    }
                } else {
                    safeCodeResultModel.result = res != null ? res.result : 80102;
                    safeCodeResultModel.msg = res != null ? res.msg : "预登录异常";
                    CtAuth.postResultOnMainThread(safeCodeResultModel, resultListener);
                }
            }
        });
    }

    /**
     * 校验安全码
     */
    public static SafeCodeRelatedResModel checkSafeCode(Context context, String authAppId, String authAppKey, String subAppId, String subAppKey, String extra, String bizFlag) {
        SafeCodeRelatedResModel res = null;
        try {
            // Helper.cksfcd must return a JSON object string with p and k; if either key is
            // absent, opt yields null and toString throws, which the catch below turns into a
            // logged 80102 and a null return.
            String encodedStr = Helper.cksfcd(authAppId, authAppKey, subAppId, subAppKey, extra);
            JSONObject json = new JSONObject(encodedStr);
            String p = json.opt("p").toString();
            String k = json.opt("k").toString();
            res = ApiClient.requestCheckSafeCode(context, p, k);
            // Request params are logged only after ApiClient returns, so when the request itself
            // throws, the LogReporter entry gets the error info but no params.
            LogReporter.get(bizFlag).setRequestParams(p);
            if (res != null) {
                return res;
            }
        } catch (Exception e) {
            LogReporter.get(bizFlag).setErrorInfo("AuthManager checkSafeCode() exception ：" + e.getMessage()).setResultCode(80102).setResultMessage("预登录异常");
            return null;
        }
        // Reached only when the request returned null, so the result is null here too; callers
        // treat null as the 80102 case.
        return res;
    }

    /**
     * Makes no ApiClient request here; it returns Helper.gtlibxpg's string as is, and any
     * exception is logged as 80102 and gives null.
     */
    public static String getLoginBoxPage(String authAppId, String authAppKey, String subAppId, String bizFlag) {
        String res = null;
        try {
            res = Helper.gtlibxpg(authAppId, authAppKey, subAppId);
            return res;
        } catch (Exception e) {
            LogReporter.get(bizFlag).setErrorInfo("AuthManager getLoginBoxPage() exception ：" + e.getMessage()).setResultCode(80102).setResultMessage("预登录异常");
            return null;
        }
    }

    /**
     * 预检查安全码设置
     */
    public static SafeCodeRelatedResModel hasSetSafeCode(Context context, String authAppId, String authAppKey, String subAppId, String subAppKey, String bizFlag) {
        SafeCodeRelatedResModel res = null;
        try {
            // Same p/k request shape as checkSafeCode, without the extra argument.
            String encodedStr = Helper.hsstsfcd(authAppId, authAppKey, subAppId, subAppKey);
            JSONObject json = new JSONObject(encodedStr);
            String p = json.opt("p").toString();
            String k = json.opt("k").toString();
            res = ApiClient.requestHasSetSafeCode(context, p, k);
            LogReporter.get(bizFlag).setRequestParams(p);
            if (res != null) {
                // Every non-null reply, whatever its result code, has its userName cached through
                // LoginParamsUtil before it is returned.
                LoginParamsUtil.setCachedParas(res.userName);
                return res;
            }
        } catch (Exception e) {
            LogReporter.get(bizFlag).setErrorInfo("AuthManager hasSetSafeCode() exception ：" + e.getMessage()).setResultCode(80102).setResultMessage("预登录异常");
            return null;
        }
        return res;
    }

    /**
     * 打开手势安全码设置流程
     */
    public static void openGestureCodeSettingPage(final Context activity, final String accessToken, final SafeCodeResultListener resultListener) {
        execute(new Runnable() {
            @Override
            public void run() {
                SafeCodeResultModel safeCodeResultModel = new SafeCodeResultModel();
                SafeCodeRelatedResModel res = SafeCodeManager.hasSetSafeCode(activity, SdkConfig.getAppId(), SdkConfig.getAppSecret(), accessToken, "", "");
                if (res != null && res.result == 0) {
                    // Reverse of the check flow: a gSetted of 0 posts 80204, while any other value
                    // opens CheckNumCodeActivity carrying the reply's code.
                    if (res.gSetted == 0) {
                        safeCodeResultModel.result = 80204;
                        safeCodeResultModel.msg = "已设置手势安全码";
                        CtAuth.postResultOnMainThread(safeCodeResultModel, resultListener);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("code", res.code);
                        bundle.putString("accessToken", accessToken);
                        // underLineMode is 2 when dSetted is 0, else 25. SafeCodeNumView treats
                        // 25, like 0, as a two-entry flow where a first entry must be matched by a
                        // second, and reports each full entry at once in mode 2.
                        if (res.dSetted == 0) {
                            bundle.putInt("underLineMode", 2);
                        } else {
                            bundle.putInt("underLineMode", 25);
                        }
                        ActivityLauncher.launch(activity, "cn.com.chinatelecom.account.lib.base.safeCode.ui.CheckNumCodeActivity", bundle);
                    }
                } else {
                    safeCodeResultModel.result = res != null ? res.result : 80102;
                    safeCodeResultModel.msg = res != null ? res.msg : "预登录异常";
                    CtAuth.postResultOnMainThread(safeCodeResultModel, resultListener);
                }
            }
        });
    }

    /**
     * 打开数字安全码设置页面
     */
    public static void openNumberCodeSettingPage(final Context activity, final String accessToken, final SafeCodeResultListener resultListener) {
        execute(new Runnable() {
            @Override
            public void run() {
                SafeCodeResultModel safeCodeResultModel = new SafeCodeResultModel();
                SafeCodeRelatedResModel res = SafeCodeManager.hasSetSafeCode(activity, SdkConfig.getAppId(), SdkConfig.getAppSecret(), accessToken, "", "");
                if (res != null && res.result == 0) {
                    // A dSetted of 0 posts 80203; otherwise CheckNumCodeActivity opens in
                    // underLineMode 0, the two-entry mode in SafeCodeNumView, with an empty code
                    // and the reply's userName.
                    if (res.dSetted == 0) {
                        safeCodeResultModel.result = 80203;
                        safeCodeResultModel.msg = "已设置数字安全码";
                        CtAuth.postResultOnMainThread(safeCodeResultModel, resultListener);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("accessToken", accessToken);
                        bundle.putInt("underLineMode", 0);
                        bundle.putString("code", "");
                        bundle.putString("userName", res.userName);
                        ActivityLauncher.launch(activity, "cn.com.chinatelecom.account.lib.base.safeCode.ui.CheckNumCodeActivity", bundle);
                    }
                } else {
                    safeCodeResultModel.result = res != null ? res.result : 80102;
                    safeCodeResultModel.msg = res != null ? res.msg : "预登录异常";
                    CtAuth.postResultOnMainThread(safeCodeResultModel, resultListener);
                }
            }
        });
    }

    /**
     * 重置手势安全码
     */
    public static void resetGestureSafeCode(final Context activity, final String accessToken, final SafeCodeResultListener resultListener) {
        // resultListener is registered with AuthErrorHandler first; every result reaches it through
        // AuthErrorHandler.notifyResult.
        execute(new Runnable() {
            @Override
            public void run() {
                AuthErrorHandler.setNumberResultListener(resultListener);
                SafeCodeRelatedResModel res = SafeCodeManager.hasSetSafeCode(activity, SdkConfig.getAppId(), SdkConfig.getAppSecret(), accessToken, "", "");
                if (res != null && res.result == 0) {
                    // A gSetted of 0 opens CheckNumCodeActivity in underLineMode 2 with only the
                    // access token in the Bundle; any other value reports 80206 through
                    // AuthErrorHandler.
                    if (res.gSetted == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("accessToken", accessToken);
                        bundle.putInt("underLineMode", 2);
                        ActivityLauncher.launch(activity, "cn.com.chinatelecom.account.lib.base.safeCode.ui.CheckNumCodeActivity", bundle);
                    } else {
                        AuthErrorHandler.notifyResult(80206, "未设置手势安全码");
                    }
                } else {
                    AuthErrorHandler.notifyResult(res != null ? res.result : 80102, res != null ? res.msg : "预登录异常");
                }
            }
        });
    }

    /**
     * 重置数字安全码
     */
    public static void resetNumberSafeCode(final Context activity, final String accessToken, final SafeCodeResultListener resultListener) {
        execute(new Runnable() {
            @Override
            public void run() {
                // Registering before the request means the notifyResult calls on both failure
                // branches below already have a listener to reach.
                AuthErrorHandler.setNumberResultListener(resultListener);
                SafeCodeRelatedResModel res = SafeCodeManager.hasSetSafeCode(activity, SdkConfig.getAppId(), SdkConfig.getAppSecret(), accessToken, "", "");
                if (res != null && res.result == 0) {
                    // A dSetted of 0 opens SafeCodeWebViewActivity with the token and userName
                    // rather than a native entry screen; any other value reports 80205.
                    if (res.dSetted == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("accessToken", accessToken);
                        bundle.putString("userName", res.userName);
                        ActivityLauncher.launch(activity, "cn.com.chinatelecom.account.lib.base.safeCode.ui.SafeCodeWebViewActivity", bundle);
                    } else {
                        AuthErrorHandler.notifyResult(80205, "未设置数字安全码");
                    }
                } else {
                    AuthErrorHandler.notifyResult(res != null ? res.result : 80102, res != null ? res.msg : "预登录异常");
                }
            }
        });
    }

    public static void setDisplayGestureLine(boolean flag) {
        isDisplayGestureLine = flag;
    }

    /**
     * 设置数字或者手势安全码
     */
    public static SafeCodeRelatedResModel setUpSafeCode(Context context, String authAppId, String authAppKey, String subAppId, String subAppKey, String phoneNumber, String codeType, String code, String bizFlag) {
        SafeCodeRelatedResModel res = null;
        try {
            // Same request shape as checkSafeCode, with phoneNumber, codeType and code also passed
            // to Helper.stupsfcd; which kind of code is being set travels in codeType.
            String encodedStr = Helper.stupsfcd(authAppId, authAppKey, subAppId, subAppKey, phoneNumber, codeType, code);
            JSONObject json = new JSONObject(encodedStr);
            String p = json.opt("p").toString();
            String k = json.opt("k").toString();
            res = ApiClient.requestSetUpSafeCode(context, p, k);
            LogReporter.get(bizFlag).setRequestParams(p);
            if (res != null) {
                return res;
            }
        } catch (Exception e) {
            LogReporter.get(bizFlag).setErrorInfo("AuthManager setUpSafeCode() exception ：" + e.getMessage()).setResultCode(80102).setResultMessage("预登录异常");
            return null;
        }
        return res;
    }

}
