/*
 * Robolectric tests of CtAuth's public calls. setUp builds a running Activity as caller and
 * initialises the shared CtAuth with an empty id and secret. The shared listener records only
 * failures, into failed. next() takes the next started Intent and builds that activity from it,
 * and loadedUrl reads what its WebView last loaded. The tests cover the stored flag that refuses
 * login, the access-code prefetch, the mini, QR and my-page screens, the pre-code callback, and
 * the device and verify calls, using tokens from SignInStandIn.login.
 */
package cn.com.chinatelecom.account.lib.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import cn.com.chinatelecom.account.AccessCodeInfo;
import cn.com.chinatelecom.account.PrefsHelper;
import cn.com.chinatelecom.account.SdkConfig;
import cn.com.chinatelecom.account.SignInStandIn;
import cn.com.chinatelecom.account.lib.app.helper.listener.AuthResultListener;
import cn.com.chinatelecom.account.lib.app.helper.listener.PreCodeListener;
import cn.com.chinatelecom.account.lib.app.utils.DeviceInfoUtil;
import cn.com.chinatelecom.account.lib.base.entities.AuthResultModel;
import cn.com.chinatelecom.account.lib.base.entities.SetUserMasterDeviceInfoModel;
import cn.com.chinatelecom.account.lib.base.entities.SwitchStatusResModel;
import cn.com.chinatelecom.account.lib.base.entities.UserDeviceInfoResModel;
import cn.com.chinatelecom.account.lib.base.entities.WeChatVerifyResult;
import cn.com.chinatelecom.account.lib.base.manager.AuthManager;
import cn.com.chinatelecom.account.lib.base.ui.QrCodeWebViewActivity;
import cn.com.chinatelecom.account.lib.base.ui.WebViewActivity;
import cn.com.chinatelecom.account.lib.mini.h5api.JSKitOnClientMini;
import cn.com.chinatelecom.account.lib.mini.ui.MiniAuthActivity;
import cn.syterix.bobotv.AppDriver;
import cn.syterix.bobotv.AppTestBase;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** CtAuth's public calls other than the one-key login page, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class CtAuthTest extends AppTestBase {

    /**
     * getInstance gives the same CtAuth object in every test of this class.
     */
    private final CtAuth ctAuth = CtAuth.getInstance();
    /**
     * Holds the last model passed to onFail; null means no failure has been reported since it was
     * last cleared.
     */
    private final AtomicReference<AuthResultModel> failed = new AtomicReference<>();
    private Activity caller;

    private final AuthResultListener listener = new AuthResultListener() {
        @Override
        public void onSuccess(AuthResultModel model) {
        }

        @Override
        public void onFail(AuthResultModel model) {
            failed.set(model);
        }
    };

    @Before
    public void setUp() throws Exception {
        // A running activity serves as context and as the source of started intents.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        ctAuth.init(caller, "", "");
    }

    private <T extends Activity> T next(Class<T> type) {
        // Some screens are started through the application context instead of the caller. When the
        // activity's queue is empty, the application's queue is checked.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(caller.getApplication()).getNextStartedActivity();
        }
        // Fails unless the started screen is exactly the requested class.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built with the started intent itself, so its extras reach the screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String loadedUrl(Activity activity) {
        return shadowOf(AppDriver.find(activity.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
    }

    @Test
    public void storedVersionFlagRefusesLogin() {
        // With a value ending in ":1" under k_s_t, openAuthActivity fails at once with -7999001
        // and starts no screen.
        PrefsHelper.putString(caller, "k_s_t", "v4.6.0:1");
        ctAuth.openAuthActivity(caller, listener);
        assertEquals(-7999001, failed.get().result);
        assertEquals("本地资源文件校验不通过", failed.get().msg);
        assertNull(shadowOf(caller).getNextStartedActivity());

        PrefsHelper.putString(caller, "k_s_t", "v4.6.0:0");
        // Cleared so that a failure left from the first half cannot hide a new one.
        failed.set(null);
        ctAuth.openAuthActivity(caller, listener);
        assertNull(failed.get());
        // With ":0" there is no failure, and the screen is started through the application.
        assertNotNull(shadowOf(caller.getApplication()).getNextStartedActivity());
    }

    @Test
    public void prefetchedNumberComesWithItsValidityWindow() throws Exception {
        // Starts without a held code, so the first open has to prefetch one.
        AuthManager.setAccessCodeInfo(null);
        // Taken before the call, so the code's creation time can be bounded on both sides.
        long before = System.currentTimeMillis();
        ctAuth.openAuthActivity(caller, listener);
        // authMode reads -1 on this first open without a code, and 0 on the second open once the
        // prefetched code is held.
        assertEquals(-1, SdkConfig.authMode);
        // Waits for the background prefetch to store its code.
        AccessCodeInfo code = AppDriver.await(AuthManager::getAccessCodeInfo);
        assertEquals(600, code.accessCodeVaildTime);
        // The creation time lies between the two currentTimeMillis readings, so it is stamped in
        // milliseconds during this call.
        assertTrue(code.accessCodeCreateTime >= before && code.accessCodeCreateTime <= System.currentTimeMillis());
        ctAuth.openAuthActivity(caller, listener);
        assertEquals(0, SdkConfig.authMode);
    }

    @Test
    public void miniScreenOpensWithItsPage() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        // This value comes back as showthirdlogin "false" in the bridge's init data.
        params.put("isShowQa", "false");
        ctAuth.openMiniActivity(caller, params, listener);
        MiniAuthActivity mini = next(MiniAuthActivity.class);
        assertTrue(loadedUrl(mini).startsWith("file:///android_asset/ctares/mini_auto_login.html"));
        // The page's bridge is registered under the name JSKitOnClient and is the mini variant.
        JSKitOnClientMini bridge = (JSKitOnClientMini) shadowOf(AppDriver.find(mini.getWindow().getDecorView(), WebView.class))
                .getJavascriptInterface("JSKitOnClient");
        assertEquals("false", new JSONObject(bridge.getClientInitData()).getString("showthirdlogin"));
    }

    @Test
    public void qrCodeScreenOpensWithTheServicePage() throws Exception {
        AtomicReference<JSONObject> closed = new AtomicReference<>();
        ctAuth.openQrCodeLoginActivity(caller, "token-1", "2", closed::set);
        QrCodeWebViewActivity qr = next(QrCodeWebViewActivity.class);
        String url = AppDriver.await(() -> loadedUrl(qr));
        // The expected URL is the ctauth.base.url system property followed by
        // qrLogin?authToken=token-1&mode=2. The real URL is the failure message.
        assertTrue(url, url.startsWith(System.getProperty("ctauth.base.url") + "qrLogin?authToken=token-1&mode=2"));
        qr.onBackPressed();
        // Leaving the QR page with back hands the close callback a result of -7002.
        assertEquals(-7002, closed.get().getInt("result"));
    }

    @Test
    public void myPageOpensAndCloses() {
        ctAuth.openMyPageActivity(caller, "token-2", result -> { });
        WebViewActivity page = next(WebViewActivity.class);
        // appId is empty because setUp passed an empty id to init.
        assertTrue(loadedUrl(page).contains("myPage?appId=&accessToken=token-2"));
        ctAuth.closeWebViewActivity();
        // closeWebViewActivity finishes the open page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void preCodeIsDeliveredToItsListener() throws Exception {
        AtomicReference<String> accessCode = new AtomicReference<>();
        ctAuth.getPreCode(caller, "", new PreCodeListener() {
            @Override
            public void onSuccess(int result, String code, String msg, String operator) {
                // Success records "code/operator", and failure records "fail <result>", so a
                // failed assertion shows which path ran.
                accessCode.set(code + "/" + operator);
            }

            @Override
            public void onFail(int result, String msg) {
                accessCode.set("fail " + result);
            }
        });
        // The result must end in "/CT" and be longer than 10 characters, so the code has at least
        // 8 characters, because 8 + 3 = 11.
        assertTrue(accessCode.get(), accessCode.get().endsWith("/CT") && accessCode.get().length() > 10);
    }

    @Test
    public void deviceCallsReturnTheServiceAnswer() throws Exception {
        String token = SignInStandIn.login(caller);
        UserDeviceInfoResModel devices = ctAuth.getAllUserDeviceInfo(caller, token);
        assertEquals(0, devices.result);
        // The first listed device is the one running the test, matched by DeviceInfoUtil's id.
        assertEquals(DeviceInfoUtil.getDeviceId(caller), devices.detail.get(0).deviceId);
        assertTrue(devices.detail.get(0).isCurrentDevice);

        SwitchStatusResModel off = ctAuth.setUserSwitchStatus(caller, token, "0");
        assertEquals("0", off.switchStatus);
        // The query reads back the "0" just set.
        assertEquals("0", ctAuth.querySwitchStatus(caller, token).switchStatus);

        // the device the app runs on is never deleted; an unknown token is refused
        assertEquals("不能删除本机设备", ctAuth.deleteUserDeviceInfo(caller, token, DeviceInfoUtil.getDeviceId(caller)).msg);
        // An unknown token is refused with a positive 7005.
        assertEquals(7005, ctAuth.deleteUserDeviceInfo(caller, "no-such-token", "x").result);

        // the new master id goes out as the device id under the caller's token, and becomes this device's id
        SetUserMasterDeviceInfoModel master = ctAuth.setUserMasterDevice(caller, "dev-A", "17700000000", token);
        assertEquals(0, master.result);
        assertEquals("dev-A", master.deviceId);
        assertEquals("dev-A", DeviceInfoUtil.getDeviceId(caller));
        // The same call with an unknown token is refused with 7005.
        assertEquals(7005, ctAuth.setUserMasterDevice(caller, "dev-B", "17700000000", "no-such-token").result);
    }

    @Test
    public void verifyCallsReturnTheServiceAnswer() {
        WeChatVerifyResult weChat = ctAuth.weChatCodeVerify(caller, "code-1", "union-1");
        assertEquals(0, weChat.result);
        assertFalse(weChat.openId.isEmpty());
        // The same code and union id give the same openId on a second call.
        assertEquals(weChat.openId, ctAuth.weChatCodeVerify(caller, "code-1", "union-1").openId);
        assertEquals(0, ctAuth.weiboVerify(caller, "w").result);
        assertEquals(0, ctAuth.qqTokenVerify(caller, "{\"openid\":\"q\"}").result);
        // An empty code is rejected with -7998.
        assertEquals(-7998, ctAuth.weChatCodeVerify(caller, "", "u").result);
    }
}
