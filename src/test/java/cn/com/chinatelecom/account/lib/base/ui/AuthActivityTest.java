/*
 * Drives the one-key login page AuthActivity by calling its JavaScript bridge the way the loaded
 * page would. Before each test CtAuth is initialised on the application, openAuthActivity
 * registers a listener that stores the success or failure model in one of two AtomicReferences,
 * and the started intent is built into the activity. The first WebView in its view tree yields the
 * bridge registered as "JSKitOnClient". Each test then calls bridge methods and awaits the
 * listener's model, or reads the page's init data.
 */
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
import cn.syterix.bobotv.AppDriver;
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

/** The one-key login page, driven through its bridge as the page drives it. */
@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest extends AppTestBase {

    /**
     * Filled only by onSuccess and polled by AppDriver.await until non-null; failure below is
     * filled only by onFail.
     */
    private final AtomicReference<AuthResultModel> success = new AtomicReference<>();
    private final AtomicReference<AuthResultModel> failure = new AtomicReference<>();
    private AuthActivity activity;
    /**
     * The shadow exposes the last loaded URL and the registered JavaScript interfaces.
     */
    private ShadowWebView web;
    private JSKitOnClient bridge;

    @Before
    public void openLoginPage() throws Exception {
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
        // Read at once with no await, so openAuthActivity must have started the page before
        // returning, or the build below gets a null intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<AuthActivity> controller = Robolectric.buildActivity(AuthActivity.class, started).setup();
        activity = controller.get();
        // find searches the decor view depth-first and returns the first WebView.
        web = shadowOf(AppDriver.find(activity.getWindow().getDecorView(), WebView.class));
        bridge = (JSKitOnClient) web.getJavascriptInterface("JSKitOnClient");
    }

    @Test
    public void oneKeyLoginDeliversOpenIdAndAccessToken() throws Exception {
        // The page is a local asset, not a remote address.
        assertTrue(web.getLastLoadedUrl().startsWith("file:///android_asset/ctares/auto_login.html"));
        // Runs the page's login through the bridge and returns the shown JSON, which must carry
        // result 0.
        JSONObject shown = SignInStandIn.pageLogin(web, bridge);
        assertEquals(0, shown.getInt("result"));
        // Reports success as the page script would, which reaches onSuccess and finishes the
        // activity.
        bridge.autoLoginSuccess();

        AuthResultModel model = AppDriver.await(success::get);
        assertNotNull(model);
        assertFalse(model.openId.isEmpty());
        assertFalse(model.accessToken.isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageInitDataCarriesTheManifestSettings() throws Exception {
        // All values come back as JSON strings, so the flags are compared with "false" and not
        // with booleans.
        JSONObject init = new JSONObject(bridge.getClientInitData());
        assertEquals("false", init.getString("showthirdlogin"));
        assertEquals("false", init.getString("basicapp"));
        assertEquals("其他登录方式", init.getString("basiclogintxt"));
        assertEquals("2|1", init.getString("loginway"));
    }

    @Test
    public void failedLoginReachesOnFail() throws Exception {
        // The number is fetched first, as the page does before posting a login.
        SignInStandIn.prefetchNumber(web, bridge);
        // A login with a stale access code is posted and its answer decrypted by the bridge, which
        // gives result -710001.
        JSONObject shown = new JSONObject(bridge.decryptResult(SignInStandIn.post("login", "p", "{\"accessCode\":\"stale\"}")));
        assertEquals(-710001, shown.getInt("result"));
        // That result is handed back through methodWithJsonPara as the page reports a failure,
        // which routes it to onFail.
        bridge.methodWithJsonPara(new JSONObject().put("result", shown.getInt("result")).put("msg", "登录失败").toString());

        AuthResultModel model = AppDriver.await(failure::get);
        assertEquals(-710001, model.result);
        // The page finishes on failure as well as on success.
        assertTrue(activity.isFinishing());
    }
}
