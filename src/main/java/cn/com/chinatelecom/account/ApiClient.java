/*
 * Builds form-encoded POST requests to the sign-in service and turns its JSON answers into the
 * module's result objects. post does the HTTP work, form builds ordered key-value maps, and call
 * posts to the base address plus an API name and parses the body. Helpers such as fill,
 * toPreVerifyResult, toDeviceList, toSwitchStatus and toSafeCode then copy fields into result
 * models. The base address is read again on each request, so changing the property affects the
 * next call. A failed or unreadable request comes back as a null body, which the model-building
 * helpers turn into fixed error codes such as -8102 or -8000 rather than exceptions.
 */
package cn.com.chinatelecom.account;

import android.content.Context;
import android.net.Network;
import android.os.Build;
import android.text.TextUtils;

import cn.com.chinatelecom.account.lib.app.utils.DeviceInfoUtil;
import cn.com.chinatelecom.account.lib.app.utils.FileUtils;
import cn.com.chinatelecom.account.lib.app.utils.NetworkUtil;
import cn.com.chinatelecom.account.lib.base.entities.BaseResModel;
import cn.com.chinatelecom.account.lib.base.entities.QQVerifyResult;
import cn.com.chinatelecom.account.lib.base.entities.SafeCodeRelatedResModel;
import cn.com.chinatelecom.account.lib.base.entities.SwitchStatusResModel;
import cn.com.chinatelecom.account.lib.base.entities.UserDeviceInfo;
import cn.com.chinatelecom.account.lib.base.entities.UserDeviceInfoResModel;
import cn.com.chinatelecom.account.lib.base.entities.SetUserMasterDeviceInfoModel;
import cn.com.chinatelecom.account.lib.base.entities.WeChatVerifyResult;
import cn.com.chinatelecom.account.lib.base.entities.WeiboVerifyResult;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The module's client of the sign-in service. Every call blocks and posts a form to an address
 * under the base address, the setting {@code ctauth.base.url}
 * (default http://127.0.0.1:8080/signin/); the service answers JSON {result, msg, ...}.
 * A request that fails on the network gives result -8102.
 */
public class ApiClient {

    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/signin/";

    /**
     * Read on every call, so the system property can be changed while the app runs.
     */
    public static String getBaseUrl() {
        String base = System.getProperty("ctauth.base.url", DEFAULT_BASE_URL);
        return base.endsWith("/") ? base : base + "/";
    }

    /** Posts the form to url (over network when given) and returns the body, or null. */
    static String post(String url, Map<String, String> form, Network network) {
        // Declared outside the try so the finally block can disconnect whatever connection was
        // opened, even when writing or reading throws.
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            // The body follows the map's iteration order; with a null form the body is empty but
            // the POST is still sent.
            if (form != null) {
                for (Map.Entry<String, String> e : form.entrySet()) {
                    // The separator goes only between pairs, so one entry gives key=value and two
                    // give a=1&b=2.
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    // Keys and values are URL-encoded as UTF-8, and a null value is sent as an
                    // empty string, so a token of null is sent as token=.
                    body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
            }
            URL u = new URL(url);
            // Network.openConnection binds the request to that network, such as mobile data; it
            // exists from API 21 on, so older systems or a null network use the default route.
            if (network != null && Build.VERSION.SDK_INT >= 21) {
                conn = (HttpURLConnection) network.openConnection(u);
            } else {
                conn = (HttpURLConnection) u.openConnection();
            }
            // Ten-second connect and read limits keep a blocked call from holding its thread; a
            // timeout throws and ends as a null body.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Status codes of 400 and above are read from the error stream, so the service's JSON
            // error body still reaches the caller; only the lack of any stream gives null here.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) {
                return null;
            }
            return FileUtils.readStreamToString(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Arguments alternate key and value; an odd trailing key is ignored because the loop needs i +
     * 1 inside the array. The LinkedHashMap keeps the given order in the body and lets callers add
     * or overwrite entries afterwards.
     */
    private static Map<String, String> form(String... kv) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    /**
     * Posts over the default network; an empty, null or non-JSON body gives null, which callers
     * treat as a failed request.
     */
    private static JSONObject call(String api, Map<String, String> form) {
        String body = post(getBaseUrl() + api, form, null);
        try {
            if (!TextUtils.isEmpty(body)) {
                return new JSONObject(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * appId and appKey are put first, and params may overwrite them with the same keys; every key
     * and value goes through String.valueOf, so a null value is sent as the text null. The raw
     * body is returned, or null on failure.
     */
    public static String requestApi(Context context, String appId, String key, Map params, String apiName) {
        Map<String, String> f = form("appId", appId, "appKey", key);
        if (params != null) {
            for (Object k : params.keySet()) {
                f.put(String.valueOf(k), String.valueOf(params.get(k)));
            }
        }
        return post(getBaseUrl() + apiName, f, null);
    }

    /**
     * Fields are read from a data object when there is one and from the top level otherwise, so
     * both {result, data:{accessCode}} and {result, accessCode} work; hosts are read from the top
     * level in both cases.
     */
    private static PreVerifyResult toPreVerifyResult(String body) {
        PreVerifyResult r = new PreVerifyResult();
        try {
            // An empty body means the request failed, so it gets -8102 and the fixed failure
            // message without parsing.
            if (TextUtils.isEmpty(body)) {
                r.result = -8102;
                r.msg = "网络请求失败";
                return r;
            }
            JSONObject jo = new JSONObject(body);
            // A missing result field gives -1, which is distinct from the success value 0.
            r.result = jo.optInt("result", -1);
            r.msg = jo.optString("msg");
            JSONObject data = jo.optJSONObject("data");
            if (data == null) {
                data = jo;
            }
            r.accessCode = data.optString("accessCode");
            r.token = data.optString("token");
            r.validTime = data.optLong("validTime");
            r.encryptMobile = data.optString("encryptMobile");
            r.accessOperator = data.optString("accessOperator");
            JSONArray hosts = jo.optJSONArray("hosts");
            if (hosts != null) {
                r.hosts = new ArrayList<String>();
                for (int i = 0; i < hosts.length(); i++) {
                    r.hosts.add(hosts.optString(i));
                }
            }
        } catch (Exception e) {
            // A body that cannot be parsed as JSON gives -7005 with the parser's message.
            r.result = -7005;
            r.msg = e.getMessage();
        }
        return r;
    }

    /** Number prefetch: over mobile data (network) when given. */
    public static PreVerifyResult preVerify(Context context, String netType, String encMobile, String token, Network network, String transId, String apiTag) {
        // With a null network, post uses the default route; the log device id is sent with each
        // prefetch.
        String body = post(getBaseUrl() + "preVerify", form("netType", netType, "encMobile", encMobile,
                "token", token, "transId", transId, "apiTag", apiTag,
                "deviceId", DeviceInfoUtil.getLogDeviceId(context)), network);
        return toPreVerifyResult(body);
    }

    /** The same prefetch sent to one of the hosts a 30002 answer named. */
    public static PreVerifyResult preVerifyByHost(Context context, String host, String token, String transId, Network network, String apiTag) {
        // host is used as the whole address rather than joined to the base address, and the form
        // carries only token, transId and apiTag.
        String body = post(host, form("token", token, "transId", transId, "apiTag", apiTag), network);
        return toPreVerifyResult(body);
    }

    public static void uploadAuthToken(Context context, String appId, String key, String authToken) {
        // The answer is ignored; a failed upload is only logged by post or call.
        call("uploadAuthToken", form("appId", appId, "appKey", key, "authToken", authToken));
    }

    /** The page address the service gives for the token and auth type. */
    public static String getAuthData(Context context, String appId, String key, String authToken, String authType) {
        JSONObject jo = call("authData", form("appId", appId, "appKey", key, "authToken", authToken, "authType", authType));
        // Gives an empty string when the request or parsing fails, and also when data is missing,
        // since optString falls back to "".
        return jo == null ? "" : jo.optString("data");
    }

    /** "true" when the pages are to be shown in grey. */
    public static String getPageColorConfig(Context context) {
        JSONObject jo = call("pageColorConfig", form("deviceId", DeviceInfoUtil.getLogDeviceId(context)));
        // Falls back to "false" both on failure and when data is absent, so grey pages are shown
        // only when the service answers true.
        return jo == null ? "false" : jo.optString("data", "false");
    }

    /** result and msg of an answer; a failed request gives -8102. */
    private static JSONObject fill(JSONObject jo, BaseResModel target) {
        // A null answer becomes -8102 with the fixed message; a missing result field gives -1.
        target.result = jo == null ? -8102 : jo.optInt("result", -1);
        target.msg = jo == null ? "网络请求失败" : jo.optString("msg");
        JSONObject data = jo == null ? null : jo.optJSONObject("data");
        // Never returns null: a missing data object gives an empty one, so the callers' optString
        // calls yield empty strings instead of throwing.
        return data == null ? new JSONObject() : data;
    }

    /**
     * openId and accessToken come from the data object and are empty strings when absent or when
     * the request failed; the same holds for the other verify calls.
     */
    public static WeChatVerifyResult verifyWeChat(Context context, String appId, String key, String code, String unionId) {
        WeChatVerifyResult res = new WeChatVerifyResult();
        JSONObject data = fill(call("verify/wechat", form("appId", appId, "appKey", key, "code", code, "unionId", unionId)), res);
        res.openId = data.optString("openId");
        res.accessToken = data.optString("accessToken");
        return res;
    }

    public static WeChatVerifyResult verifyWeChatWithToken(Context context, String appId, String key, String openId, String accessToken, String refreshToken) {
        WeChatVerifyResult res = new WeChatVerifyResult();
        JSONObject data = fill(call("verify/wechatToken", form("appId", appId, "appKey", key, "openId", openId,
                "accessToken", accessToken, "refreshToken", refreshToken)), res);
        res.openId = data.optString("openId");
        res.accessToken = data.optString("accessToken");
        return res;
    }

    public static WeiboVerifyResult verifyWeibo(Context context, String appId, String key, String code) {
        WeiboVerifyResult res = new WeiboVerifyResult();
        JSONObject data = fill(call("verify/weibo", form("appId", appId, "appKey", key, "code", code)), res);
        res.openId = data.optString("openId");
        res.accessToken = data.optString("accessToken");
        return res;
    }

    public static QQVerifyResult verifyQQ(Context context, String appId, String key, String response) {
        QQVerifyResult res = new QQVerifyResult();
        JSONObject data = fill(call("verify/qq", form("appId", appId, "appKey", key, "response", response)), res);
        res.openId = data.optString("openId");
        res.accessToken = data.optString("accessToken");
        return res;
    }

    /** Server time; the time (ms) is in "msg". */
    public static String apiFetchServerTime(Context context) {
        // Sends an empty form and returns the raw body, or null on failure, for the caller to
        // parse.
        return post(getBaseUrl() + "serverTime", form(), null);
    }

    private static UserDeviceInfoResModel toDeviceList(JSONObject jo) {
        UserDeviceInfoResModel res = new UserDeviceInfoResModel();
        fill(jo, res);
        // Device entries come from a top-level detail array, not from data; a null answer adds no
        // entries and leaves result -8102.
        JSONArray arr = jo == null ? null : jo.optJSONArray("detail");
        for (int i = 0; arr != null && i < arr.length(); i++) {
            JSONObject d = arr.optJSONObject(i);
            UserDeviceInfo info = new UserDeviceInfo();
            info.isCurrentDevice = d.optBoolean("isCurrentDevice");
            info.userId = d.optLong("userId");
            info.deviceType = d.optLong("deviceType");
            info.deviceId = d.optString("deviceId");
            info.mobileModel = d.optString("mobileModel");
            info.mobileBrand = d.optString("mobileBrand");
            info.operateSystem = d.optString("operateSystem");
            info.createTime = d.optString("createTime");
            info.imei = d.optString("imei");
            info.deviceSrc = d.optString("deviceSrc");
            info.brower = d.optString("brower");
            res.detail.add(info);
        }
        return res;
    }

    private static Map<String, String> deviceForm(Context context, String appId, String sign, String accessToken) {
        // deviceId here comes from getDeviceId, whereas the prefetch and colour calls send
        // getLogDeviceId; brand, model and OS release describe this handset.
        return form("appId", appId, "sign", sign, "accessToken", accessToken, "deviceId", DeviceInfoUtil.getDeviceId(context),
                "mobileBrand", Build.BRAND, "mobileModel", Build.MODEL, "operateSystem", "Android " + Build.VERSION.RELEASE);
    }

    public static UserDeviceInfoResModel apiQueryUserDevice(Context context, String appId, String sign, String accessToken) {
        return toDeviceList(call("device/list", deviceForm(context, appId, sign, accessToken)));
    }

    public static UserDeviceInfoResModel apiQueryDevice(Context context, String appId, String sign, String accessToken) {
        return toDeviceList(call("device/current", deviceForm(context, appId, sign, accessToken)));
    }

    public static UserDeviceInfoResModel apiBindDevice(Context context, String appId, String sign, String accessToken, String deviceId) {
        Map<String, String> f = deviceForm(context, appId, sign, accessToken);
        // Overwrites the deviceId that deviceForm put in, so the device bound is the one given
        // rather than this handset.
        f.put("deviceId", deviceId);
        return toDeviceList(call("device/bind", f));
    }

    /** Deletes one device of the account, or all but this one when terminalId is empty. */
    public static UserDeviceInfoResModel apiDeleteDevice(Context context, String appId, String sign, String accessToken, String terminalId) {
        Map<String, String> f = deviceForm(context, appId, sign, accessToken);
        // terminalId is sent next to this handset's deviceId, which deviceForm already added.
        f.put("terminalId", terminalId);
        return toDeviceList(call("device/delete", f));
    }

    public static SetUserMasterDeviceInfoModel apiSetMasterDevice(Context context, String appId, String sign, String accessToken, String deviceId) {
        // Uses a plain form without handset details, and reads deviceId from the top level of the
        // answer rather than from data.
        JSONObject jo = call("device/master", form("appId", appId, "sign", sign, "accessToken", accessToken, "deviceId", deviceId));
        SetUserMasterDeviceInfoModel res = new SetUserMasterDeviceInfoModel();
        res.result = jo == null ? -8102 : jo.optInt("result", -1);
        res.msg = jo == null ? "网络请求失败" : jo.optString("msg");
        // deviceId is null only when the request failed; a missing field gives an empty string.
        res.deviceId = jo == null ? null : jo.optString("deviceId");
        return res;
    }

    private static SwitchStatusResModel toSwitchStatus(JSONObject jo) {
        SwitchStatusResModel res = new SwitchStatusResModel();
        fill(jo, res);
        // switchStatus is read from the top level; it stays null when the request failed.
        res.switchStatus = jo == null ? null : jo.optString("switchStatus");
        return res;
    }

    public static SwitchStatusResModel apiQuerySwitchStatus(Context context, String appId, String sign, String accessToken) {
        return toSwitchStatus(call("device/switch", deviceForm(context, appId, sign, accessToken)));
    }

    public static SwitchStatusResModel apiUpdateSwitchStatus(Context context, String appId, String sign, String accessToken, String switchStatus) {
        Map<String, String> f = deviceForm(context, appId, sign, accessToken);
        f.put("switchStatus", switchStatus);
        return toSwitchStatus(call("device/switch/update", f));
    }

    public static void apiSyncDevice(Context context, String appId, String sign, String accessToken) {
        // The answer is ignored; a failure only shows in the log.
        call("device/sync", deviceForm(context, appId, sign, accessToken));
    }

    private static SafeCodeRelatedResModel toSafeCode(JSONObject jo) {
        SafeCodeRelatedResModel res = new SafeCodeRelatedResModel();
        // A failed request gives -8000 here, unlike the -8102 of the other helpers.
        if (jo == null) {
            res.result = -8000;
            res.msg = "网络请求失败";
            return res;
        }
        res.result = jo.optInt("result", -1);
        res.msg = jo.optString("msg");
        res.code = jo.optString("code");
        // gSetted and dSetted fall back to 1 when the answer lacks them.
        res.gSetted = jo.optInt("gSetted", 1);
        res.dSetted = jo.optInt("dSetted", 1);
        res.userName = jo.optString("userName");
        return res;
    }

    public static SafeCodeRelatedResModel requestCheckSafeCode(Context context, String p, String k) {
        return toSafeCode(call("safeCode/check", form("p", p, "k", k)));
    }

    public static SafeCodeRelatedResModel requestHasSetSafeCode(Context context, String p, String k) {
        return toSafeCode(call("safeCode/status", form("p", p, "k", k)));
    }

    public static SafeCodeRelatedResModel requestSetUpSafeCode(Context context, String p, String k) {
        return toSafeCode(call("safeCode/setup", form("p", p, "k", k)));
    }

    /** Sends one request log entry (JSON). */
    public static void uploadLog(Context context, String log) {
        // The answer is ignored, so a lost log entry is not retried.
        call("log", form("log", log));
    }

    /** The module's marks the web pages it opens add to their user agent. */
    public static Map<String, String> getUserAgentParams(Context context) {
        // The map keeps insertion order, so the marks come out in this order wherever the caller
        // joins them.
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("CtaSdk", "v4.6.0");
        map.put("NetType", NetworkUtil.getNetworkType(context));
        map.put("DeviceId", DeviceInfoUtil.getLogDeviceId(context));
        return map;
    }
}
