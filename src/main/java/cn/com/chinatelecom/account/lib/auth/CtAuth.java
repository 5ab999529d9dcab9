/*
 * Entry point for a phone-number login SDK: a lazily created singleton whose methods check that
 * credentials exist, write shared static state into SdkConfig and AuthErrorHandler, and then
 * launch an activity or hand the work to AuthManager, UserDeviceManager or SafeCodeManager. init
 * must run first, because every other path reads the app id and secret it stores. The login
 * launchers store their listener and parameters in static holders instead of passing them to the
 * new activity, so each launch replaces what the previous one left behind. resolveAuthMode picks
 * the auth mode for a launch and can start a background prefetch thread. Results go back through
 * listeners, and postResultOnMainThread delivers safe-code results on the UI thread.
 */
package cn.com.chinatelecom.account.lib.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.com.chinatelecom.account.AccessCodeInfo;
import cn.com.chinatelecom.account.AuthErrorHandler;
import cn.com.chinatelecom.account.AuthPrecheck;
import cn.com.chinatelecom.account.SdkConfig;
import cn.com.chinatelecom.account.SdkInitializer;
import cn.com.chinatelecom.account.lib.app.helper.listener.AuthResultListener;
import cn.com.chinatelecom.account.lib.app.helper.listener.CtListener;
import cn.com.chinatelecom.account.lib.app.helper.listener.ErrorMsgListener;
import cn.com.chinatelecom.account.lib.app.helper.listener.PreCodeListener;
import cn.com.chinatelecom.account.lib.app.helper.listener.SafeCodeResultListener;
import cn.com.chinatelecom.account.lib.app.utils.ActivityLauncher;
import cn.com.chinatelecom.account.lib.app.utils.DeviceIdUtils;
import cn.com.chinatelecom.account.lib.app.utils.DeviceInfoUtil;
import cn.com.chinatelecom.account.lib.app.utils.EncodedConstants;
import cn.com.chinatelecom.account.lib.app.utils.LoginMessages;
import cn.com.chinatelecom.account.lib.app.utils.LoginParamsUtil;
import cn.com.chinatelecom.account.lib.app.utils.NetworkUtil;
import cn.com.chinatelecom.account.lib.app.utils.OfflineResourceUtil;
import cn.com.chinatelecom.account.lib.base.entities.AuthConfig;
import cn.com.chinatelecom.account.lib.base.entities.AuthResultModel;
import cn.com.chinatelecom.account.lib.base.entities.QQVerifyResult;
import cn.com.chinatelecom.account.lib.base.entities.SafeCodeResultModel;
import cn.com.chinatelecom.account.lib.base.entities.SetUserMasterDeviceInfoModel;
import cn.com.chinatelecom.account.lib.base.entities.SwitchStatusResModel;
import cn.com.chinatelecom.account.lib.base.entities.UserDeviceInfoResModel;
import cn.com.chinatelecom.account.lib.base.entities.WeChatVerifyResult;
import cn.com.chinatelecom.account.lib.base.entities.WeiboVerifyResult;
import cn.com.chinatelecom.account.lib.base.manager.AuthManager;
import cn.com.chinatelecom.account.lib.base.manager.UserDeviceManager;
import cn.com.chinatelecom.account.lib.base.safeCode.SafeCodeManager;
import cn.com.chinatelecom.account.lib.base.safeCode.ui.CheckGestureActivity;
import cn.com.chinatelecom.account.lib.base.ui.QrCodeWebViewActivity;
import cn.com.chinatelecom.account.lib.base.ui.WebViewActivity;
import cn.com.chinatelecom.account.lib.base.utils.DebugDetector;
import cn.com.chinatelecom.account.lib.base.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CtAuth {
    /**
     * Handler bound to the main looper, so posting to it runs code on the UI thread whichever
     * thread posts.
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so that another thread never sees a half-built instance during the double-checked
     * locking in getInstance.
     */
    private static volatile CtAuth sInstance;

    /**
     * Starts true and is only read and written by setDebugTraced and getDebugTracedable in this
     * class.
     */
    private static boolean debugTraced = true;
    /**
     * Set on the first init call that passes the null checks, so SdkInitializer runs once per
     * process.
     */
    private static boolean initialized = false;
    /**
     * Shared by all launches: resolveAuthMode writes it and each launcher copies it into
     * SdkConfig.authMode right afterwards.
     */
    private static int authMode = -1;

    /**
     * 获取CtAuth单例对象。
     *
     * @return 返回CtAuth单例对象。
     */
    public static CtAuth getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (CtAuth.class) {
                if (sInstance == null) {
                    sInstance = new CtAuth();
                }
            }
        }
        return sInstance;
    }

    /**
     * Runs the listener on the main thread. A null listener is skipped without notice, and
     * anything the listener throws is caught and printed so it cannot escape into the main looper.
     */
    public static void postResultOnMainThread(final SafeCodeResultModel resultModel, final SafeCodeResultListener resultListener){
        mHandler.post(new Runnable(){

            @Override
            public void run() {
                if (null != resultListener) {
                    try {
                        resultListener.onResult(resultModel);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    /**
     * 初始化方法。
     *
     * @param context   上下文。
     * @param appId     SDK的应用ID。
     * @param appSecret SDK的应用密钥。
     */
    public void init(Context context, String appId, String appSecret) {

        // These two calls come before the argument checks, so they run even when the call then
        // throws.
        ErrorReporter.init(context);
        DebugDetector.exitIfDebugged();
        // Arguments are checked in order: context, then appId (reported as "appKey"), then
        // appSecret, and the first null one throws.
        if (context == null) {
            throw new IllegalArgumentException("context must not be null!");
        } else if (appId == null) {
            throw new IllegalArgumentException("appKey must not be null!");
        } else if (appSecret == null) {
            throw new IllegalArgumentException("appSecret must not be null!");
        } else {
            // Credentials are overwritten on every call. The initializer only runs on the first
            // call, so a later init with new values changes SdkConfig but does not initialize
            // again.
            SdkConfig.setAppId(appId);
            SdkConfig.setAppSecret(appSecret);
            if(!initialized){
                initialized = true;
                SdkInitializer initializer = new SdkInitializer();
                initializer.initialize(context,appId,appSecret);
            }
        }
    }

    /**
     * 调用登录模块。调用该方法需要配置清单文件。
     *
     * @param activityContext 上下文。
     * @param l               授权页登录回调。
     */
    public void openAuthActivity(Context activityContext, AuthResultListener l) {
        // Precondition: init must have stored both credentials, otherwise this throws before any
        // state changes.
        if (SdkConfig.getAppId() == null || SdkConfig.getAppSecret() == null) {
            throw new IllegalArgumentException("Please call the init method");
        }

        // When the stored version flag equals "1", the login page is never opened: a non-null
        // listener gets onFail with result -7999001 and the message LoginMessages maps to it, and
        // a null listener means the call just returns.
        String versionFlag = OfflineResourceUtil.getStoredVersionFlag(activityContext);
        if("1".equals(versionFlag)){
            if(l != null){
                AuthResultModel r = new AuthResultModel();
                r.result = -7999001;
                r.msg = LoginMessages.getResultMessage(-7999001);
                l.onFail(r);
            }
            return;
        }

        resolveAuthMode(activityContext);
        AuthManager.preloadPageColorConfig(activityContext);

        SdkConfig.authMode = authMode;
        // Clears parameters left by an earlier overload, so this plain launch does not pick up
        // another call's account or auth types.
        SdkConfig.setAuthParams((SdkConfig.AuthParams) null);
        // The listener is kept in a static holder because the launch below passes only a class
        // name, so the activity cannot receive it any other way.
        AuthErrorHandler.setAuthResultListener(l);

        // The activity is named by a string, and it must be declared in the manifest for the
        // launch to work.
        ActivityLauncher.launch(activityContext, "cn.com.chinatelecom.account.lib.base.ui.AuthActivity");
    }

    /**
     * 调用登录模块。调用该方法需要配置清单文件。
     *
     * @param activityContext 上下文。
     * @param l               授权页登录回调。
     */
    public void openAuthActivity(Context activityContext, String modeifyAccount, ArrayList<String> authTypes, HashMap<String, String> params, AuthResultListener l) {
        if (SdkConfig.getAppId() == null || SdkConfig.getAppSecret() == null) {
            throw new IllegalArgumentException("Please call the init method");
        }

        String versionFlag = OfflineResourceUtil.getStoredVersionFlag(activityContext);
        if("1".equals(versionFlag)){
            if(l != null){
                AuthResultModel r = new AuthResultModel();
                r.result = -7999001;
                r.msg = LoginMessages.getResultMessage(-7999001);
                l.onFail(r);
            }
            return;
        }

        // Same order as the simpler overload: mode first, then page colors, then parameters.
        resolveAuthMode(activityContext);
        AuthManager.preloadPageColorConfig(activityContext);
        // The account and auth types are set even when params is null. Only the map-derived fields
        // depend on the map.
        SdkConfig.AuthParams params1 = new SdkConfig.AuthParams();
        params1.account = modeifyAccount;
        params1.authTypes = authTypes;
        if (params != null) {
            params1.loginMode = params.get("loginMode");
            String mAccount = params.get("modifyAccount");
            // Only the exact text "false" turns modifyAccount off. Example: "false" gives false,
            // while "0", "FALSE" or a missing key leave the default AuthParams value.
            if (!TextUtils.isEmpty(mAccount) && mAccount.equals("false")) {
                params1.modifyAccount = false;
            }
            // Missing keys give null for loginMode, tokenAccount and tokenOpenid, because Map.get
            // returns null for an absent key.
            params1.tokenAccount = params.get("tokenAccount");
            params1.tokenOpenid = params.get("tokenOpenid");
        }

        SdkConfig.authMode = authMode;
        // Replaces any earlier AuthParams, so the AuthActivity reads the values for this call
        // only.
        SdkConfig.setAuthParams(params1);
        AuthErrorHandler.setAuthResultListener(l);

        ActivityLauncher.launch(activityContext, "cn.com.chinatelecom.account.lib.base.ui.AuthActivity");
    }

    /**
     * 调用登录模块。调用该方法需要配置清单文件。
     *
     * @param activityContext 上下文。
     * @param l               授权页登录回调。
     * @param authTypes       授权登录方式。
     * @param params          登录传入参数，包含：isShowQa 可选项：true 显示QA，false 不显示QA。isShowOtherLogin 可选项：true 显示其他登录方式，false 不显示其他登录方式。
     */
    public void openMiniActivity(Context activityContext, String modeifyAccount, ArrayList<String> authTypes, Map<String, String> params, AuthResultListener l) {
        if (SdkConfig.getAppId() == null || SdkConfig.getAppSecret() == null) {
            throw new IllegalArgumentException("Please call the init method");
        }

        String versionFlag = OfflineResourceUtil.getStoredVersionFlag(activityContext);
        if("1".equals(versionFlag)){
            if(l != null){
                AuthResultModel r = new AuthResultModel();
                r.result = -7999001;
                r.msg = LoginMessages.getResultMessage(-7999001);
                l.onFail(r);
            }
            return;
        }

        resolveAuthMode(activityContext);

        AuthManager.preloadPageColorConfig(activityContext);
        // Builds the same AuthParams as the full openAuthActivity overload, so the mini page
        // receives the account, auth types and token fields too.
        SdkConfig.AuthParams params1 = new SdkConfig.AuthParams();
        params1.account = modeifyAccount;
        params1.authTypes = authTypes;
        if (params != null) {
            params1.loginMode = params.get("loginMode");
            String mAccount = params.get("modifyAccount");
            if (!TextUtils.isEmpty(mAccount) && mAccount.equals("false")) {
                params1.modifyAccount = false;
            }
            params1.tokenAccount = params.get("tokenAccount");
            params1.tokenOpenid = params.get("tokenOpenid");
        }
        // Here parameters are stored before authMode. Both are written before the launch, so the
        // order does not matter.
        SdkConfig.setAuthParams(params1);
        SdkConfig.authMode = authMode;
        // The display options are read from the same map as raw strings. Example:
        // {"isShowQa":"true"} sets isShowQa to "true" and leaves isShowOtherLogin null.
        SdkConfig.MiniAuthParams miniParams = new SdkConfig.MiniAuthParams();
        if (params != null) {
            miniParams.isShowQa = params.get("isShowQa");
            miniParams.isShowOtherLogin = params.get("isShowOtherLogin");
        }
        SdkConfig.setMiniAuthParams(miniParams);
        AuthErrorHandler.setAuthResultListener(l);

        ActivityLauncher.launch(activityContext, "cn.com.chinatelecom.account.lib.mini.ui.MiniAuthActivity");
    }

    /**
     * 调用登录模块。调用该方法需要配置清单文件。
     *
     * @param activityContext 上下文。
     * @param params          登录传入参数, 包含：isShowQa 可选项：true 显示QA，false 不显示QA。isShowOtherLogin 可选项：true 显示其他登录方式，false 不显示其他登录方式。
     * @param l               授权页登录回调。
     */
    public void openMiniActivity(Context activityContext, Map<String, String> params, AuthResultListener l) {
        if (SdkConfig.getAppId() == null || SdkConfig.getAppSecret() == null) {
            throw new IllegalArgumentException("Please call the init method");
        }

        String versionFlag = OfflineResourceUtil.getStoredVersionFlag(activityContext);
        if("1".equals(versionFlag)){
            if(l != null){
                AuthResultModel r = new AuthResultModel();
                r.result = -7999001;
                r.msg = LoginMessages.getResultMessage(-7999001);
                l.onFail(r);
            }
            return;
        }

        resolveAuthMode(activityContext);
        AuthManager.preloadPageColorConfig(activityContext);
        SdkConfig.authMode = authMode;

        // Only the display options come from the map in this overload, and no account or auth
        // types are set.
        SdkConfig.MiniAuthParams miniParams = new SdkConfig.MiniAuthParams();
        if (params != null) {
            miniParams.isShowQa = params.get("isShowQa");
            miniParams.isShowOtherLogin = params.get("isShowOtherLogin");
        }
        // Clears AuthParams so values left by an earlier full or mini launch do not carry over.
        SdkConfig.setAuthParams((SdkConfig.AuthParams) null);
        SdkConfig.setMiniAuthParams(miniParams);
        AuthErrorHandler.setAuthResultListener(l);

        ActivityLauncher.launch(activityContext, "cn.com.chinatelecom.account.lib.mini.ui.MiniAuthActivity");
    }

    /**
     * 打开个人页面。
     *
     * @param context    上下文。
     * @param token      统一登录成功后获取的Token。
     * @param ctListener 回调。
     */
    public void openMyPageActivity(Context context, String token, CtListener ctListener) {
        // When the listener is null, nothing happens at all, even with a valid context and token.
        // When context is null or the token is empty, a non-null listener gets onCallBack(null)
        // and no page opens.
        if ((context == null || TextUtils.isEmpty(token)) && ctListener != null) {
            ctListener.onCallBack(null);
        } else if (ctListener != null) {
            // The credentials and token travel as intent extras, and the listener is handed over
            // through a static field.
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("thirdAppId", SdkConfig.getAppId());
            intent.putExtra("thirdAppSecret", SdkConfig.getAppSecret());
            intent.putExtra("accessToken", token);
            context.startActivity(intent);
            // Assigned after startActivity. That works because the new activity starts after this
            // method returns on the UI thread.
            WebViewActivity.callbackListener = ctListener;
        }
    }

    /**
     * 获取预取码。
     *
     * @param activityContext 上下文。
     */
    public void getPreCode(Context activityContext, String code, PreCodeListener preCodeListener) {
        // Unlike the launchers, there is no init check here, so whatever SdkConfig holds is passed
        // on. Each call creates a new AuthManager.
        new AuthManager().requestPreCode(activityContext, SdkConfig.getAppId(), SdkConfig.getAppSecret(), code, preCodeListener);
    }

    /**
     * 拼接鉴权加密参数。
     *
     * @param activityContext 上下文。
     */
    public JSONObject unifyLessLoginSafe(Context activityContext, String token) {
        // The JSON is built entirely by AuthManager from the stored credentials and the token, and
        // is returned unchanged.
        JSONObject jsonObject = AuthManager.unifyLessLoginSafe(activityContext, SdkConfig.getAppId(), SdkConfig.getAppSecret(), token);
        return jsonObject;
    }

    /**
     * 关闭网页界面。
     */
    public void closeWebViewActivity() {
        // Finishes the web page if one is current. Any exception is printed and swallowed, so
        // calling this with no page open does nothing.
        try {
            if (WebViewActivity.getCurrentActivity() != null) {
                WebViewActivity.getCurrentActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取设备信息。
     *
     * @param activityContext 上下文。
     * @param token           统一登录成功后获取的Token。
     */
    public UserDeviceInfoResModel getAllUserDeviceInfo(Context activityContext, String token) {
        UserDeviceInfoResModel getUserDeviceInfoResModel;
        // When the precheck fails, a ready-made result comes back and no query is made.
        if (!AuthPrecheck.isReady(activityContext)) {
            getUserDeviceInfoResModel = AuthPrecheck.notReadyDeviceInfoResult();
        } else {
            getUserDeviceInfoResModel = UserDeviceManager.queryUserDeviceInfo(activityContext, SdkConfig.getAppId(), SdkConfig.getAppSecret(), token);
        }
        return getUserDeviceInfoResModel;
    }

    /**
     * 删除所有绑定设备。
     *
     * @param activityContext 上下文。
     * @param token           统一登录成功后获取的Token。
     */
    public UserDeviceInfoResModel deleteAllUserDeviceInfo(Context activityContext, String token) {
        // Goes straight to UserDeviceManager with no readiness or token precheck, unlike the
        // single-device delete.
        UserDeviceInfoResModel deleteUserDeviceInfoResModel = UserDeviceManager.deleteAllUserDeviceInfo(activityContext, SdkConfig.getAppId(), SdkConfig.getAppSecret(), token);
        return deleteUserDeviceInfoResModel;
    }

    /**
     * 删除设备。
     *
     * @param activityContext 上下文。
     * @param token           统一登录成功后获取的Token。
     * @param terminalId      需要删除的设备号。
     */
    public UserDeviceInfoResModel deleteUserDeviceInfo(Context activityContext, String token, String terminalId) {
        UserDeviceInfoResModel deleteUserDeviceInfoResModel;
        // Checks run in order: readiness, token validity, then whether the target is this device.
        // Only when all three pass is a delete request made.
        if (!AuthPrecheck.isReady(activityContext)) {
            deleteUserDeviceInfoResModel = AuthPrecheck.notReadyDeviceInfoResult();
        } else if (!AuthPrecheck.isTokenValid(activityContext, SdkConfig.getAppId(), SdkConfig.getAppSecret(), token)) {
            deleteUserDeviceInfoResModel = AuthPrecheck.invalidTokenDeviceInfoResult();
        } else if (terminalId.equals(DeviceInfoUtil.getDeviceId(activityContext))) {
            deleteUserDeviceInfoResModel = AuthPrecheck.currentDeviceResult();
        } else {
            deleteUserDeviceInfoResModel = UserDeviceManager.deleteUserDeviceInfo(activityContext, SdkConfig.getAppId(), SdkConfig.getAppSecret(), token, terminalId);
        }
        return deleteUserDeviceInfoResModel;
    }

    /**
     * 获取设备授权开关信息。
     *
     * @param activityContext 上下文。
     * @param token           统一登录成功后获取的Token。
     */
    public SwitchStatusResModel querySwitchStatus(Context activityContext, String token) {
        // Passes the query straight through, with no precheck.
        SwitchStatusResModel switchStatusResModel = UserDeviceManager.queryUserSwitchStatus(activityContext, SdkConfig.getAppId(), SdkConfig.getAppSecret(), token);
        return switchStatusResModel;
    }

    /**
     * 设置设备授权开关。
     *
     * @param activityContext 上下文。
     * @param token           统一登录成功后获取的Token。
     * @param status          设备开关信息，开启传“1”关闭传“0”。
     */
    public SwitchStatusResModel setUserSwitchStatus(Context activityContext, String token, String status) {
        // The status is forwarded unchanged. The documented values are "1" to enable and "0" to
        // disable, and nothing here enforces them.
        SwitchStatusResModel switchStatusResModel = UserDeviceManager.updateSwitchStatus(activityContext, SdkConfig.getAppId(), SdkConfig.getAppSecret(), token, status);
        return switchStatusResModel;
    }

    /**
     * 设置主设备。
     *
     * @param activityContext 上下文。
     * @param newMasterId     要设置的新主设备号。
     * @param phoneNumber     本机号码。
     * @param token           统一登录成功后获取的Token。
     */
    public SetUserMasterDeviceInfoModel setUserMasterDevice(Context activityContext, String newMasterId, String phoneNumber, String token) {
        SetUserMasterDeviceInfoModel setUserMasterDeviceInfoModel;
        if (!AuthPrecheck.isReady(activityContext)) {
            setUserMasterDeviceInfoModel = AuthPrecheck.notReadyMasterDeviceResult();
        } else if (AuthPrecheck.checkToken(activityContext, token)) {
            setUserMasterDeviceInfoModel = UserDeviceManager.setMasterDevice(activityContext, SdkConfig.getAppId(), SdkConfig.getAppSecret(), token, newMasterId);
            // Only a result of 0 saves the returned device id locally, so a failed switch leaves
            // the stored id as it was.
            if (setUserMasterDeviceInfoModel.result == 0) {
                DeviceIdUtils.saveDeviceId(activityContext,setUserMasterDeviceInfoModel.deviceId);
            }
        } else {
            setUserMasterDeviceInfoModel = AuthPrecheck.invalidTokenMasterDeviceResult();
        }
        return setUserMasterDeviceInfoModel;
    }

    /**
     * 通过微信授权登录成功后返回的code，调统一登录检验接口。
     *
     * @param activityContext 上下文。
     * @param code            微信授权登录成功后获取的临时票据。
     */
    public WeChatVerifyResult weChatCodeVerify(Context activityContext, String code, String unionId) {
        WeChatVerifyResult weChatVerifyResult;
        // Verifies a WeChat code, together with a unionId, using the stored credentials, and
        // returns AuthManager's result.
        weChatVerifyResult = AuthManager.verifyWeChat(activityContext, SdkConfig.getAppId(), SdkConfig.getAppSecret(), code, unionId);
        return weChatVerifyResult;
    }

    /**
     * 通过微信授权登录成功后返回的openId，accessToken，refreshToken，调统一登录检验接口。
     *
     * @param activityContext 上下文。
     * @param openId          微信Token验证时使用。
     * @param accessToken     微信Token验证时使用。
     * @param refreshToken    微信Token验证时使用。
     */
    public WeChatVerifyResult weChatTokenVerify(Context activityContext, String openId, String accessToken, String refreshToken) {
        WeChatVerifyResult weChatVerifyResult;
        // Token-based WeChat variant: all three WeChat values are forwarded as given.
        weChatVerifyResult = AuthManager.verifyWeChatFull(activityContext, SdkConfig.getAppId(), SdkConfig.getAppSecret(), openId, accessToken, refreshToken);
        return weChatVerifyResult;
    }

    /**
     * 通过微博授权登录成功后返回的code，调统一登录检验接口。
     *
     * @param activityContext 上下文。
     * @param code            微博授权登录成功后获取的临时票据。
     */
    public WeiboVerifyResult weiboVerify(Context activityContext, String code) {
        WeiboVerifyResult weiboVerifyResult;
        // Forwards the Weibo code, with the stored credentials, for verification.
        weiboVerifyResult = AuthManager.verifyWeibo(activityContext, SdkConfig.getAppId(), SdkConfig.getAppSecret(), code);
        return weiboVerifyResult;
    }

    /**
     * 通过QQ授权登录成功后返回的response，调统一登录检验接口。
     *
     * @param activityContext 上下文。
     * @param response        QQ验证时使用，包含qq登录成功后返回的信息。
     */
    public QQVerifyResult qqTokenVerify(Context activityContext, String response) {
        QQVerifyResult qqVerifyResult;
        // The raw QQ response string is forwarded for AuthManager to interpret.
        qqVerifyResult = AuthManager.verifyQQ(activityContext, SdkConfig.getAppId(), SdkConfig.getAppSecret(), response);
        return qqVerifyResult;
    }

    /**
     * 打开二维码登录界面。
     *
     * @param activityContext 上下文。
     * @param token           统一登录成功后获取的Token。
     * @param listener        登录回调。
     */
    public void openQrCodeLoginActivity(final Context activityContext, String token, String userLoginMode, CtListener listener) {

        // Follows the same null and empty rules as openMyPageActivity: with no listener nothing
        // happens.
        if ((activityContext == null || TextUtils.isEmpty(token)) && listener != null) {
            listener.onCallBack(null);
        } else if (listener != null) {
            // The page URL is built before the activity starts, from the credentials, the token
            // and the requested login mode.
            String requestUrl = AuthManager.getAuthData(activityContext, SdkConfig.getAppId(), SdkConfig.getAppSecret(), token, userLoginMode);
            Intent intent = new Intent(activityContext, QrCodeWebViewActivity.class);
            intent.putExtra("requestUrl", requestUrl);
            activityContext.startActivity(intent);
            // The listener reaches the QR page through a static field, and each call replaces the
            // previous one.
            QrCodeWebViewActivity.callbackListener = listener;
        }
    }

    /**
     * 提供用户设置手势密码入口。
     *
     * @param activityContext 上下文。
     * @param token           统一登录成功后获取的Token。
     * @param safeCodeListener      回调。
     */
    public void openGestureCodeSettingPage(Context activityContext, String token, SafeCodeResultListener safeCodeListener) {
        // The listener is stored in AuthErrorHandler and also passed to SafeCodeManager, so both
        // hold the same callback.
        AuthErrorHandler.setSafeCodeResultListener(safeCodeListener);
        SafeCodeManager.openGestureCodeSettingPage(activityContext, token, safeCodeListener);
    }

    /**
     * 提供用户重置手势密码入口。
     *
     * @param activityContext 上下文。
     * @param token           统一登录成功后获取的Token。
     * @param safeCodeListener      回调。
     */
    public void openGestureCodeModifyPage(Context activityContext, String token, SafeCodeResultListener safeCodeListener) {
        // Same registration as the setting page, but it starts the gesture reset flow.
        AuthErrorHandler.setSafeCodeResultListener(safeCodeListener);
        SafeCodeManager.resetGestureSafeCode(activityContext, token, safeCodeListener);
    }

    /**
     * 提供用户设置数字密码入口。
     *
     * @param activityContext 上下文。
     * @param token           统一登录成功后获取的Token。
     * @param safeCodeListener      回调。
     */
    public void openNumberCodeSettingPage(Context activityContext, String token, SafeCodeResultListener safeCodeListener) {
        // Registers the listener, then starts the number-code setup flow.
        AuthErrorHandler.setSafeCodeResultListener(safeCodeListener);
        SafeCodeManager.openNumberCodeSettingPage(activityContext, token, safeCodeListener);
    }

    /**
     * 提供用户重置数字密码入口。
     *
     * @param activityContext 上下文。
     * @param token           统一登录成功后获取的Token。
     * @param safeCodeListener      回调。
     */
    public void openNumberCodeResetPage(Context activityContext,String token, SafeCodeResultListener safeCodeListener) {
        // Registers the listener, then starts the number-code reset flow.
        AuthErrorHandler.setSafeCodeResultListener(safeCodeListener);
        SafeCodeManager.resetNumberSafeCode(activityContext, token ,safeCodeListener);
    }


    /**
     * 提供用户检测手势密码入口。
     *
     * @param activityContext 上下文。
     */
    public void checkGesture(Context activityContext) {
        // Starts the gesture check page with no listener and no extras. The context must be
        // non-null.
        Intent intent = new Intent(activityContext, CheckGestureActivity.class);
        activityContext.startActivity(intent);
    }

    /**
     * 是否显示手势密码轨迹。
     *
     * @param enanble 是否显示手势密码轨迹。
     */
    public void isDisplayGesCodeTrail(boolean enanble) {
        // Only forwards the flag. How the gesture pages use it is decided by SafeCodeManager.
        SafeCodeManager.setDisplayGestureLine(enanble);
    }

    /**
     * 是否启用指纹识别。
     *
     * @param enanble 是否启用指纹识别。
     */
    public void setBiometricEnnabled(boolean enanble) {
        // Forwards the flag to LoginParamsUtil's legacy biometric setting.
        LoginParamsUtil.setBiometrySupportedLegacy(enanble);
    }

    public void setErrorMsgListener(ErrorMsgListener listener) {
        // The listener is stored in ErrorReporter, which init also sets up.
        ErrorReporter.setErrorMsgListener(listener);
    }

    /**
     * Only changes the flag that getDebugTracedable returns.
     */
    public void setDebugTraced(boolean traced){
    	debugTraced = traced;
    }

    public boolean getDebugTracedable(){
    	return debugTraced;
    }

    public void setAuthConfig(AuthConfig config){
        // The config is held by LoginParamsUtil for later login pages.
        LoginParamsUtil.setAuthConfig(config);
    }

    public void setDebugMode(boolean enable){
        // Writes a public static flag directly, so the change applies process-wide at once.
        EncodedConstants.enabled = enable;
    }

	/**
	 * Resets to -1 first, so a cached mode from an earlier launch never carries over. A non-empty
	 * cached access code gives 0. With no access code and a network, a prefetch thread starts but
	 * the method returns at once, so this launch still uses -1. Example: first launch online gives
	 * -1 and starts a fetch; a later launch after the fetch has cached a code gives 0.
	 */
	private void resolveAuthMode(Context activityContext) {
		authMode = -1;
		
		// 已有取号结果时直接使用，否则在有网络时后台预取
		AccessCodeInfo accessCodeInfo = AuthManager.getAccessCodeInfo();
		boolean hasAccessCode = accessCodeInfo != null && !TextUtils.isEmpty(accessCodeInfo.accessCode);
		if(hasAccessCode) {
			authMode = 0;
		} else {
			if(!NetworkUtil.isNetworkAvailable(activityContext)) {
				// With no network there is no prefetch, and the mode stays -1.
				authMode = -1;
			}else {
				prefetchConfig(activityContext);
			}
		}
	}

	/**
	 * Starts a new unnamed thread on every call. It is never joined, so the caller does not wait
	 * for the result.
	 */
	private void prefetchConfig(final Context activityContext){
		Thread t = new Thread() {
			@Override
			public void run() {
				// Runs the access-code request off the UI thread with the credentials as they are
				// when the thread runs.
				new AuthManager().requestCodeAndNotify(activityContext, SdkConfig.getAppId(), SdkConfig.getAppSecret());
			}
		};
		t.start();
	}

}
