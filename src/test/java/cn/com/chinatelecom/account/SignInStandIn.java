package cn.com.chinatelecom.account;

import static org.junit.Assert.assertEquals;

import cn.com.chinatelecom.account.lib.base.h5api.JSKitOnClient;
import cn.syterix.bobotv.AppDriver;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowWebView;

/** The sign-in stand-in (served by the backend stand-in under /signin/) as the module's tests use it. */
public final class SignInStandIn {

    private SignInStandIn() {
    }

    /** A form POST to one of the service's addresses, as a page sends it. */
    public static String post(String api, String name, String value) {
        return ApiClient.post(ApiClient.getBaseUrl() + api, java.util.Collections.singletonMap(name, value), null);
    }

    /** Logs this device's number in at the service, as the login page does; returns the access token. */
    public static String login(android.content.Context context) throws Exception {
        PreVerifyResult number = ApiClient.preVerify(context, "4G", "m", "t", null, "1", "test");
        org.json.JSONObject p = new org.json.JSONObject().put("accessCode", number.accessCode)
                .put("token", number.token).put("k", "test-key");
        String answer = post("login", "p", p.toString());
        String plain = cn.com.chinatelecom.account.lib.app.encrypt.CipherUtils.decrypt(answer, "test-key");
        return new org.json.JSONObject(plain).getString("accessToken");
    }

    /**
     * The login page's first calls through its bridge: init data, then preGetMobile; returns what the
     * bridge hands back to the page (its answer, or the background prefetch's callBackGetMobileNum:
     * both carry an issued code).
     */
    public static JSONObject prefetchNumber(ShadowWebView page, JSKitOnClient bridge) throws Exception {
        new JSONObject(bridge.getClientInitData());
        bridge.preGetMobile("{\"preGetMobileParams\":\"\"}");
        String js = AppDriver.await(() -> {
            String url = page.getLastLoadedUrl();
            return url != null && url.startsWith("javascript:preGetMobileUtil.callBackGetMobile") ? url : null;
        });
        return new JSONObject(js.substring(js.indexOf("('") + 2, js.lastIndexOf("')")));
    }

    /**
     * The login page's whole one-key login through its bridge: the number prefetch, then the issued
     * code encrypted, posted to the service's login and its answer decrypted; returns that answer.
     */
    public static JSONObject pageLogin(ShadowWebView page, JSKitOnClient bridge) throws Exception {
        JSONObject number = prefetchNumber(page, bridge);
        assertEquals(0, number.getInt("result"));
        String p = bridge.encryptParams(new JSONObject().put("reqId", "1").put("deviceId", "d").put("guid", "g")
                .put("accessCode", number.getString("accessCode")).put("networkAuthParams", "").toString());
        return new JSONObject(bridge.decryptResult(post("login", "p", p)));
    }
}
