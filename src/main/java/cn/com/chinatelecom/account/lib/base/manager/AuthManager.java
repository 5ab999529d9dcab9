/*
 * Obtains a pre-login access code over the cellular network and hands it to one of three callback
 * kinds. requestCode (reached through requestCodeAndNotify), requestPreCode and requestAuth each
 * tag a LogReporter entry by transaction id and then call requestInternal. requestInternal checks
 * the context and mobile data, then runs requestPreVerify directly when mobile is active, or on a
 * cellular Network from a NetworkRouter otherwise, and passes the outcome to handleResult.
 * Successful codes are kept in the static accessCodeInfo, read by the JS bridge and receivers, and
 * access-code-to-token pairs go into the static resultCache. Static helpers cover third-party
 * account verification, auth-token upload and page color config.
 */
package cn.com.chinatelecom.account.lib.base.manager;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import cn.com.chinatelecom.account.AccessCodeInfo;
import cn.com.chinatelecom.account.ApiClient;
import cn.com.chinatelecom.account.AuthResult;
import cn.com.chinatelecom.account.DeviceDataUtil;
import cn.com.chinatelecom.account.PreVerifyResult;
import cn.com.chinatelecom.account.PrefsHelper;
import cn.com.chinatelecom.account.LogReporter;
import cn.com.chinatelecom.account.SdkConfig;
import cn.com.chinatelecom.account.lib.app.helper.listener.CodeListener;
import cn.com.chinatelecom.account.lib.app.helper.listener.PreCodeListener;
import cn.com.chinatelecom.account.lib.app.utils.DeviceInfoUtil;
import cn.com.chinatelecom.account.lib.app.utils.EncodedConstants;
import cn.com.chinatelecom.account.lib.app.utils.LoginMessages;
import cn.com.chinatelecom.account.lib.app.utils.NetworkUtil;
import cn.com.chinatelecom.account.lib.base.entities.QQVerifyResult;
import cn.com.chinatelecom.account.lib.base.entities.WeChatVerifyResult;
import cn.com.chinatelecom.account.lib.base.entities.WeiboVerifyResult;
import cn.com.chinatelecom.account.lib.base.utils.Helper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthManager extends BaseManager {

    /**
     * Maps an access code to its token for each cached successful pre-verify; nothing here removes
     * entries, and a repeated access code overwrites its earlier token.
     */
    private static HashMap<String, String> resultCache = new HashMap<String, String>();

    /**
     * Latest access code from a successful requestCode or requestAuth, read and written only
     * through the synchronized accessors below, so the class lock guards it.
     */
    private static AccessCodeInfo accessCodeInfo = null;

    /**
     * Callback of requestAuth. On -8101, httpCode and httpMsg carry the router's own error code
     * and message; every other failure passes -1 and an empty string.
     */
    public interface ResultCallback{

        public void onSuccess(PreVerifyResult preVerifyResult,AccessCodeInfo accessCodeInfo);

        public void onFail(int result,String message,int httpCode,String httpMsg);
    }

    public static synchronized AccessCodeInfo getAccessCodeInfo(){
        return accessCodeInfo;
    }

    public static synchronized void setAccessCodeInfo(AccessCodeInfo info){
        accessCodeInfo = info;
    }

    private void requestCode(Context mContext,String appid, String appSecret,
                CodeListener requestListener) {
        this.requestCodeInternal(mContext,appid,appSecret,requestListener, true);
    }

    /**
     * Requests a code through the shared router and records the outcome in
     * SdkConfig.preCodeStatus, 0 on success and 1 on failure. The context is held weakly so the
     * pending request does not keep an Activity alive.
     */
    public void requestCodeAndNotify(final Context mContext, String appid, String appSecret){

        final WeakReference<Context> contextRef = new WeakReference<Context>(mContext);

        this.requestCode(mContext, appid, appSecret,  new CodeListener() {

            @Override
            public void onFail(int result, String message) {
                SdkConfig.preCodeStatus = 1;
            }

            @Override
            public void onSuccess(int result, String accessCode, String accessOperator) {
                SdkConfig.preCodeStatus = 0;
                // handleResult stores the new AccessCodeInfo before calling onSuccess, so a
                // receiver of this local broadcast reads the fresh code through getAccessCodeInfo;
                // the broadcast is skipped if the context has been collected.
                Intent canGetmobileIntent = new Intent("com_cangetmobile_receiver_action");
                Context mContext = null;
                if(contextRef!=null) {
                    mContext = (Context) contextRef.get();
                }
                if(mContext!=null) {
                    android.support.v4.content.LocalBroadcastManager.getInstance(mContext).sendBroadcast(canGetmobileIntent);
                }
            }
        });
    }

    /**
     * Returns an empty JSONObject, never null, when the response is empty or not valid JSON; a
     * parse error is only printed.
     */
    public static  JSONObject requestJson(Context mContext,String appId,String appKey,String apiName){
        String preVerifyResponse = ApiClient.requestApi(mContext, appId, appKey, (Map) null,apiName);
        JSONObject jsonObject = new JSONObject();
        try {
            if(!TextUtils.isEmpty(preVerifyResponse)) {
                jsonObject = new JSONObject(preVerifyResponse);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Returns result -7998 without making any request when openId or source is empty; otherwise
     * the ApiClient result is returned unchanged.
     */
    public static WeChatVerifyResult verifyWeChat(Context context, String appId, String appKey, String openId, String source) {
        WeChatVerifyResult authResult = new WeChatVerifyResult();
        if(TextUtils.isEmpty(openId) || TextUtils.isEmpty(source)){
            authResult.result = -7998;
            authResult.msg = "\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a";
            return authResult;
        }
        authResult =  ApiClient.verifyWeChat(context, appId, appKey, openId, source);
        return authResult;
    }

    /**
     * Only openId and token are checked for emptiness here, not source; empty input gives -7998
     * with no request.
     */
    public static WeChatVerifyResult verifyWeChatFull(Context context, String appId, String appkey, String openId, String token, String source) {
        WeChatVerifyResult authResult = new WeChatVerifyResult();
        if(TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)){
            authResult.result = -7998;
            authResult.msg = "\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a";
            return authResult;
        }
        authResult =  ApiClient.verifyWeChatWithToken(context, appId, appkey, openId, token, source);
        return authResult;
    }

    /**
     * An empty openId gives -7998 and no request is made.
     */
    public static WeiboVerifyResult verifyWeibo(Context context, String appId, String appkey, String openId) {
        WeiboVerifyResult authResult = new WeiboVerifyResult();
        if(TextUtils.isEmpty(openId)){
            authResult.result = -7998;
            authResult.msg = "\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a";
            return authResult;
        }
        authResult =  ApiClient.verifyWeibo(context, appId, appkey, openId);
        return authResult;
    }

    public static QQVerifyResult verifyQQ(Context context, String appId, String appKey, String openId) {
        QQVerifyResult authResult = new QQVerifyResult();
        if(TextUtils.isEmpty(openId)){
            authResult.result = -7998;
            authResult.msg = "\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a";
            return authResult;
        }
        authResult =  ApiClient.verifyQQ(context, appId, appKey, openId);
        return authResult;
    }

    /**
     * Called only from requestCode, with writeCacheByRoute true, which later selects the shared
     * router. A null listener drops the call silently, since no callback can receive the result.
     */
    private void requestCodeInternal(Context mContext,String  appId,String  appSecret,
                        final CodeListener requestListener, boolean writeCacheByRoute) {
        if(requestListener == null){
            return;
        }
        if (mContext == null && requestListener!=null) {
            requestListener.onFail(-8102, LoginMessages.getResultMessage(-8102));
            return;
        }

        String netWorkType = NetworkUtil.getRequestNetworkType(mContext);

        // A fresh transaction id ties this call's LogReporter entry to its network request.
        String transactionId = DeviceInfoUtil.getRequestId();

        String deviceId = DeviceInfoUtil.getLogDeviceId(mContext);

        String apiTag = getSdkTag();

        LogReporter.get(transactionId).setDeviceId(deviceId).setMethod(apiTag).setNetworkType(NetworkUtil.getNetworkDetail(mContext));

        requestInternal( mContext,appId,appSecret,"",netWorkType,"", requestListener,null,null, writeCacheByRoute,transactionId,apiTag);

    }

    /**
     * Unlike the other entry points, the caller supplies the transaction id, and verifyCodeResult
     * is passed on to DeviceDataUtil.getKeyParam. The resultCallback path through handleResult
     * does not upload the log.
     */
    public void requestAuth( Context mContext,String  appId,String  appSecret, String verifyCodeResult,
                                    String transactionId, final ResultCallback resultCallback) {

        if(resultCallback == null){
            return;
        }
        if (mContext == null && resultCallback!=null) {
            resultCallback.onFail(-8102, LoginMessages.getResultMessage(-8102),-1, "");
            return;
        }

        String netWorkType = NetworkUtil.getRequestNetworkType(mContext);

        String deviceId = DeviceInfoUtil.getLogDeviceId(mContext);

        String apiTag = getSdkTag();

        LogReporter.get( transactionId).setDeviceId(deviceId).setMethod(apiTag).setNetworkType( NetworkUtil.getNetworkDetail(mContext));

        requestInternal( mContext,appId,appSecret,"",netWorkType,verifyCodeResult, null,null,resultCallback, false,transactionId,apiTag);
    }

    /**
     * Fetches the config on a BaseManager worker and stores the raw response under
     * page_color_config_state, the key that getPageColorConfigState reads with the default
     * "false".
     */
    public static void preloadPageColorConfig(final Context context) {
        BaseManager.execute(new Runnable() {
            @Override
            public void run() {
                String configData = ApiClient.getPageColorConfig(context);
                PrefsHelper.putString(context, "page_color_config_state", configData);
            }
        });
    }

    /**
     * Sends the caller's accessCode with the pre-verify request. A success reports the code to the
     * listener but, unlike requestCode and requestAuth, stores no AccessCodeInfo.
     */
    public void requestPreCode(Context mContext,String appId, String appSecret, String accessCode, PreCodeListener preCodeListener) {

        if(preCodeListener == null){
            return;
        }
        if (mContext == null && preCodeListener!=null ) {
            preCodeListener.onFail(-8102, LoginMessages.getResultMessage(-8102));
            return;
        }

        String netWorkType = NetworkUtil.getRequestNetworkType(mContext);

        String transactionId = DeviceInfoUtil.getRequestId();

        String deviceId = DeviceInfoUtil.getLogDeviceId(mContext);

        String apiTag = getSdkTag();

        LogReporter.get(transactionId).setDeviceId(deviceId).setMethod(apiTag).setNetworkType(NetworkUtil.getNetworkDetail(mContext)).setExtra("");

        requestInternal(mContext, appId,appSecret, accessCode, netWorkType,"",null,preCodeListener,null, false,transactionId,apiTag);

    }

    /**
     * Runs on the caller's thread when mobile is active; otherwise the work continues inside the
     * router callback. Failures go to the first non-null of requestListener, preCodeListener and
     * resultCallback: -8102 for a null context, -8100 when mobile data is off, and -8101 when no
     * cellular route is obtained.
     */
    private void requestInternal(final Context mContext,final  String  appId,final  String appSecret, final String  accessCode, String networkType, final  String verifyCodeResult,
                                        final  CodeListener requestListener,final PreCodeListener preCodeListener,final ResultCallback resultCallback, final boolean writeCacheByRoute,
                                        final String transactionId,final String apiTag){

        if(requestListener == null && preCodeListener == null && resultCallback == null){
            return;
        }

        if (mContext == null) {
            if(requestListener!=null) {
                requestListener.onFail(-8102, LoginMessages.getResultMessage(-8102));
                return;
            }else if(preCodeListener!=null){
                preCodeListener.onFail(-8102, LoginMessages.getResultMessage(-8102));
                return;
            }else if(resultCallback!=null){
                resultCallback.onFail(-8102,LoginMessages.getResultMessage(-8102),-1,"");
                return;
            }
        }

        if(!NetworkUtil.isMobileDataEnabled(mContext)){
            if(requestListener!=null) {
                requestListener.onFail(-8100, LoginMessages.getResultMessage(-8100));
                return;
            }else if(preCodeListener!=null){
                preCodeListener.onFail(-8100, LoginMessages.getResultMessage(-8100));
                return;
            }else if(resultCallback!=null){
                resultCallback.onFail(-8100,LoginMessages.getResultMessage(-8100),-1,"");
                return;
            }
        }

        // With cellular as the active network the default route already reaches the server, so no
        // Network is bound and no route is requested.
        if (NetworkUtil.isMobileActive(mContext)) {
            PreVerifyResult preVerifyResult =requestPreVerify(mContext, appId,appSecret,accessCode,verifyCodeResult, networkType,false,null, transactionId, apiTag);
            cacheVerifyResult(preVerifyResult);
            handleResult(mContext,preVerifyResult, requestListener,preCodeListener,resultCallback,transactionId);
        } else {
            final NetworkRouter networkRouter = new NetworkRouter();
            NetworkRouter mNetworkRouter = networkRouter;
            NetworkRouter.RouteCallback callback = new NetworkRouter.RouteCallback() {
                @Override
                public void onSuccess(Network mNetwork, long timeStamp) {
                    PreVerifyResult preVerifyResult = null;
                    // From API 21 the request is bound to the Network the router returned; if that
                    // is null, preVerifyResult stays null and handleResult reports -8102. Below
                    // 21, reTryHost is true, so retryHosts may request a host route by reflection.
                    if(Build.VERSION.SDK_INT>=21) {
                        if (mNetwork != null) {
                            preVerifyResult = requestPreVerify(mContext, appId, appSecret, accessCode, verifyCodeResult, networkType,false, mNetwork, transactionId, apiTag);
                            cacheVerifyResult(preVerifyResult);
                        }
                    }else{
                        preVerifyResult = requestPreVerify( mContext,appId,appSecret,accessCode,verifyCodeResult, networkType,true,mNetwork,transactionId,apiTag);
                        cacheVerifyResult(preVerifyResult);
                    }
                    // A per-call router is released here only on API 21 or later, for a
                    // requestListener call without writeCacheByRoute; this code does not release
                    // the shared router.
                    if(Build.VERSION.SDK_INT >= 21 && requestListener!=null){
                        if(mNetworkRouter!=null && !writeCacheByRoute){
                            mNetworkRouter.release();
                        }
                    }
                    LogReporter.get(transactionId).setCostTime(timeStamp);

                    handleResult(mContext,preVerifyResult, requestListener,preCodeListener,resultCallback,transactionId);

                }
                @Override
                public void onFail(int errorCode, String errorMessage,long timeStamp) {
                    // The log records the router's errorCode, while callers receive -8101. The
                    // resultCallback path returns before LogReporter.upload, matching handleResult
                    // for that callback.
                    LogReporter.get(transactionId).setResultCode(errorCode).setResultMessage(LoginMessages.getResultMessage(-8101)).setCostTime(timeStamp).setErrorInfo("onFail:" + errorCode + "--" + errorMessage);
                    if(resultCallback!=null){
                        resultCallback.onFail(-8101, LoginMessages.getResultMessage(-8101), errorCode, errorMessage);
                        return;
                    }
                    LogReporter.upload(mContext,transactionId);
                    if(preCodeListener!=null) {
                        preCodeListener.onFail(-8101, LoginMessages.getResultMessage(-8101));
                    }else if(requestListener!=null) {
                        requestListener.onFail(-8101, LoginMessages.getResultMessage(-8101));
                    }
                }
            };
            // requestCode calls arrive with writeCacheByRoute true and use the SharedNetworkRouter
            // singleton; requestPreCode and requestAuth use the router created above.
            if(requestListener != null && writeCacheByRoute) {
                SharedNetworkRouter.getInstance().requestNetwork(mContext, networkType,callback);
            }else {
                mNetworkRouter.requestNetwork(mContext, networkType, callback);
            }
        }
    }

    /**
     * Notifies exactly one callback, checked in the order resultCallback, preCodeListener,
     * requestListener. A null result becomes -8102, and a non-zero result passes on the server's
     * code and msg. Only the resultCallback and requestListener success paths build an
     * AccessCodeInfo; each stamps its create time with the current clock and stores it before
     * notifying.
     */
    private void handleResult(Context mContext,PreVerifyResult preVerifyResult,final CodeListener requestListener,final PreCodeListener preCodeListener,
                                     final ResultCallback resultCallback, final String transactionId){
        if(resultCallback!=null){
            if(preVerifyResult!=null){
                if(preVerifyResult.result==0){
                    AccessCodeInfo accessCodeInfo = new AccessCodeInfo();
                    accessCodeInfo.accessCode = preVerifyResult.accessCode;
                    accessCodeInfo.accessCodeVaildTime = preVerifyResult.validTime;
                    accessCodeInfo.accessCodeCreateTime = System.currentTimeMillis();
                    accessCodeInfo.encryptMobile = preVerifyResult.encryptMobile;
                    accessCodeInfo.accessOperator = preVerifyResult.accessOperator;
                    setAccessCodeInfo(accessCodeInfo);
                    resultCallback.onSuccess(preVerifyResult,accessCodeInfo);
                }else{
                    resultCallback.onFail(preVerifyResult.result, preVerifyResult.msg,-1,"");
                }
            }else{
                resultCallback.onFail(-8102,LoginMessages.getResultMessage(-8102),-1,"");
            }
            return;
        }
        // For both listener kinds, the result is recorded and the log uploaded before the listener
        // is notified.
        LogReporter.recordResult(preVerifyResult,transactionId);
        LogReporter.upload(mContext,transactionId);
        if(preCodeListener!=null){
            if(preVerifyResult!=null){
                if (preVerifyResult.result == 0) {
                    preCodeListener.onSuccess(preVerifyResult.result, preVerifyResult.accessCode, preVerifyResult.msg, preVerifyResult.accessOperator);
                } else {
                    preCodeListener.onFail(preVerifyResult.result, preVerifyResult.msg);
                }
            }else{
                preCodeListener.onFail(-8102, LoginMessages.getResultMessage(-8102));
            }
            return;
        }
        if(requestListener!=null) {
            if(preVerifyResult!=null) {
                if (preVerifyResult.result == 0) {
                    AccessCodeInfo accessCodeInfo = new AccessCodeInfo();
                    accessCodeInfo.accessCode = preVerifyResult.accessCode;
                    accessCodeInfo.accessCodeVaildTime = preVerifyResult.validTime;
                    accessCodeInfo.accessCodeCreateTime = System.currentTimeMillis();
                    accessCodeInfo.encryptMobile = preVerifyResult.encryptMobile;
                    accessCodeInfo.accessOperator = preVerifyResult.accessOperator;
                    setAccessCodeInfo(accessCodeInfo);
                    requestListener.onSuccess(preVerifyResult.result, preVerifyResult.msg, preVerifyResult.accessOperator);
                } else {
                    requestListener.onFail(preVerifyResult.result, preVerifyResult.msg);
                }
            }else{
                requestListener.onFail(-8102, LoginMessages.getResultMessage(-8102));
            }
        }
    }

    private String getSdkTag(){
        return "presdk";
    }

    /**
     * Builds the encrypted parameters through Helper.apuelj with the server clock offset, then
     * calls ApiClient.preVerify. Result 0 or any result other than 30002 is returned as is. A
     * 30002 with a host list goes through retryHosts, while 30002 without hosts, a null response
     * or an exception gives null, which handleResult turns into -8102.
     */
    private PreVerifyResult requestPreVerify(Context context,String appId,String appkey,String accessCode,String verifyCodeResult, String netWorkType,boolean reTryHost,Network network, String transId, String apiTag){
        try{
            String keyParam = DeviceDataUtil.getKeyParam(context,verifyCodeResult);
            String preVerifyResult = Helper.apuelj(context, appId, appkey,accessCode,ServerTimeManager.getTimeDiff(context),keyParam);
            JSONObject jo= new JSONObject(preVerifyResult);

            String encryptMobile = jo.opt("").toString();
            String accessToken = jo.opt("").toString();

            PreVerifyResult mPreVerifyResult = ApiClient.preVerify( context, netWorkType, encryptMobile, accessToken,network,transId,apiTag);

            LogReporter.get(transId).setEncryptMobile(encryptMobile);

            if(mPreVerifyResult!=null && mPreVerifyResult.result == 0){
                return mPreVerifyResult;
            }else if(mPreVerifyResult!=null && mPreVerifyResult.result==30002){
               List<String> hosts = mPreVerifyResult.hosts;
               if(hosts!=null && !hosts.isEmpty()) {
                   return retryHosts(context, mPreVerifyResult.hosts, accessToken,reTryHost,network,transId,apiTag);
               }
            }else if(mPreVerifyResult!=null){
                return mPreVerifyResult;
            }
        }catch (Exception e){
            // Records code 80102 and the exception message in the log; the method then returns
            // null.
            LogReporter.get(transId).setErrorInfo("AuthManager getPreMobile() exception ："+e.getMessage()).setResultCode(80102).setResultMessage("");
        }
        return null;
    }

    /**
     * Returns the token cached for an access code, or an empty string when the key has no entry.
     */
    public static String getCachedValue(String key) {
        String resp = "";
        try {
            resp = resultCache.get(key);
            if (resp != null) {
                return resp;
            }
            return "";
        } catch (Exception e2) {
        }
        return resp;
    }

    /**
     * Caches a result only when it succeeded and has both a non-empty access code and a non-empty
     * token.
     */
    private static void cacheVerifyResult(PreVerifyResult result) {
        if(result!=null){
            if(resultCache == null){
                resultCache = new HashMap<String, String>();
            }
            try {
                if(result.result == 0 && !TextUtils.isEmpty(result.accessCode) && !TextUtils.isEmpty(result.token) ) {
                    resultCache.put(result.accessCode,result.token);
                }
            } catch (Exception e2) {
                if(EncodedConstants.enabled) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Tries the hosts in list order and returns the first result with code 0. An exception on one
     * host is printed and the next host is tried; null comes back if none succeeds. Example: for
     * hosts [a, b], where a returns a non-zero code and b returns 0, b's result is returned.
     */
    private PreVerifyResult retryHosts(Context context, List<String> hosts, String accessToken,boolean reTryhost,Network network, String transId, String apiTag) {
        for(int i=0;i<hosts.size();i++){
            try{
                String ownerVerifyHost = hosts.get(i);
                // Only below API 21, with reTryhost set and the high-priority mobile network
                // connected, is the host's address looked up and passed to
                // ConnectivityManager.requestRouteToHost by reflection. That call asks the system
                // to route the address over that mobile network.
                if (!TextUtils.isEmpty(hosts.get(i)) && context != null && reTryhost && Build.VERSION.SDK_INT < 21) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI).getState().compareTo(NetworkInfo.State.CONNECTED) == 0) {
                        int HostIp = NetworkRouter.lookupHost(NetworkRouter.extractHost(ownerVerifyHost));
                        Class<?> connectivityClass = Class.forName("android.net.ConnectivityManager");
                        boolean requestResult = (Boolean) connectivityClass.getMethod("requestRouteToHost", new Class[]{int.class, int.class}).invoke(connectivityManager,  ConnectivityManager.TYPE_MOBILE_HIPRI, HostIp);
                    }
                }
                PreVerifyResult preVerifyResult = ApiClient.preVerifyByHost(context, hosts.get(i), accessToken,transId,network,apiTag);
                if (preVerifyResult!=null && preVerifyResult.result == 0) {
                    return preVerifyResult;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Uploads the token on a background worker only for a successful result with a non-empty
     * authToken; otherwise does nothing.
     */
    public static void saveAuthToken(final Context context, final String appId, final String appkey, AuthResult authResult){
        if(authResult!=null && authResult.result == 0 && !TextUtils.isEmpty(authResult.authToken)){
            final String authToken = authResult.authToken;
            BaseManager.execute(new Runnable() {
                @Override
                public void run() {
                    ApiClient.uploadAuthToken(context, appId, appkey,authToken);
                }
            });
        }
    }

    public static String getAuthData(final Context context, final String appId, final String appkey, String authToken, String authType){
       return  ApiClient.getAuthData(context, appId, appkey,authToken,authType);
    }

    /**
     * The encrypted parameters of a login with the token alone (no page): built by the native
     * library from the credentials, the token, this device and the server time.
     */
    public static JSONObject unifyLessLoginSafe(Context context, String appId, String appKey, String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Any Throwable, including an Error from the native call, is caught, and the empty
            // object is returned instead.
            String params = Helper.cgtusl(appId, appKey, token, NetworkUtil.getRequestNetworkType(context),
                    DeviceDataUtil.getDeviceData(context, appKey), ServerTimeManager.getTimeDiff(context),
                    DeviceInfoUtil.getRequestId(), DeviceInfoUtil.getLogDeviceId(context));
            if (!TextUtils.isEmpty(params)) {
                jsonObject = new JSONObject(params);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static String getPageColorConfigState(Context context){
        return PrefsHelper.getString(context, "page_color_config_state", "false");
    }
}
