package cn.com.chinatelecom.account.lib.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import cn.com.chinatelecom.account.SignInStandIn;
import cn.com.chinatelecom.account.lib.app.helper.listener.AuthResultListener;
import cn.com.chinatelecom.account.lib.auth.CtAuth;
import cn.com.chinatelecom.account.lib.base.entities.AuthResultModel;
import cn.com.chinatelecom.account.lib.base.h5api.JSKitOnClient;
import cn.syterix.bobotv.AppTestBase;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** J4: the one-key login page, driven through its bridge as the page drives it. */
@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest extends AppTestBase {

    private final AtomicReference<AuthResultModel> success = new AtomicReference<>();
    private final AtomicReference<AuthResultModel> failure = new AtomicReference<>();
    private AuthActivity activity;
    private ShadowWebView web;
    private JSKitOnClient bridge;

    @Before
    public void openLoginPage() throws Exception {
        SignInStandIn.use();
        Application app = RuntimeEnvironment.getApplication();
        CtAuth.getInstance().init(app, "", "");
        CtAuth.getInstance().openAuthActivity(app, new AuthResultListener() {
            @Override
            public void onSuccess(AuthResultModel model) {
                success.set(model);
            }

            @Override
            public void onFail(AuthResultModel model) {
                failure.set(model);
            }
        });
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<AuthActivity> controller = Robolectric.buildActivity(AuthActivity.class, started).setup();
        activity = controller.get();
        WebView webView = findWebView(activity.getWindow().getDecorView());
        web = shadowOf(webView);
        bridge = (JSKitOnClient) web.getJavascriptInterface("JSKitOnClient");
    }

    private static WebView findWebView(android.view.View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /**
     * preGetMobile, as the page calls it; returns what the bridge hands back to the page (its
     * answer, or the background prefetch's callBackGetMobileNum: both carry an issued code).
     */
    private JSONObject prefetchNumber() throws Exception {
        new JSONObject(bridge.getClientInitData());
        bridge.preGetMobile("{\"preGetMobileParams\":\"\"}");
        String js = SignInStandIn.await(() -> {
            String url = web.getLastLoadedUrl();
            return url != null && url.startsWith("javascript:preGetMobileUtil.callBackGetMobile") ? url : null;
        });
        assertNotNull(js);
        return new JSONObject(js.substring(js.indexOf("('") + 2, js.lastIndexOf("')")));
    }

    /** The page's POST of the encrypted parameters to the service's login. */
    private static String postLogin(String p) {
        return SignInStandIn.post("login", "p", p);
    }

    @Test
    public void oneKeyLoginDeliversOpenIdAndAccessToken() throws Exception {
        assertTrue(web.getLastLoadedUrl().startsWith("file:///android_asset/ctares/auto_login.html"));
        JSONObject number = prefetchNumber();
        assertEquals(0, number.getInt("result"));

        String p = bridge.encryptParams(new JSONObject().put("reqId", "1").put("deviceId", "d").put("guid", "g")
                .put("accessCode", number.getString("accessCode")).put("networkAuthParams", "").toString());
        JSONObject shown = new JSONObject(bridge.decryptResult(postLogin(p)));
        assertEquals(0, shown.getInt("result"));
        bridge.autoLoginSuccess();

        AuthResultModel model = SignInStandIn.await(success::get);
        assertNotNull(model);
        assertFalse(model.openId.isEmpty());
        assertFalse(model.accessToken.isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedLoginReachesOnFail() throws Exception {
        prefetchNumber();
        JSONObject shown = new JSONObject(bridge.decryptResult(postLogin("{\"accessCode\":\"stale\"}")));
        assertEquals(-710001, shown.getInt("result"));
        bridge.methodWithJsonPara(new JSONObject().put("result", shown.getInt("result")).put("msg", "登录失败").toString());

        AuthResultModel model = SignInStandIn.await(failure::get);
        assertEquals(-710001, model.result);
        assertTrue(activity.isFinishing());
    }
}
