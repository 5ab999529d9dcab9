package cn.syterix.bobotv.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import cn.com.chinatelecom.account.SignInStandIn;
import cn.com.chinatelecom.account.lib.base.h5api.JSKitOnClient;
import cn.syterix.bobotv.AppDriver;
import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.R;
import cn.syterix.bobotv.utils.PrefsUtils;
import cn.syterix.bobotv.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The guide's last page, its two consents and the guest entry to the main screen; its
 * one-key login through the login module to the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest extends AppTestBase {

    /**
     * Set up fresh before every test, already past the skip tap.
     */
    private GuideActivity guide;

    /**
     * The consent panel starts hidden and appears only after `tv_skip` is tapped, so every test
     * begins from the page that holds the consents.
     */
    @Before
    public void openGuide() {
        guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(View.GONE, guide.findViewById(R.id.ll_user_protocol).getVisibility());
        AppDriver.tap(guide.findViewById(R.id.tv_skip));
        assertTrue(guide.findViewById(R.id.ll_user_protocol).isShown());
    }

    @Test
    public void guestEntryWithBothConsentsReachesTheMainScreen() {
        AppDriver.tap(guide.findViewById(R.id.cb_user_protocol));
        AppDriver.tap(guide.findViewById(R.id.cb_user_flow_protocol));
        AppDriver.tap(guide.findViewById(R.id.btn_guest_entry));
        // Guest entry with both consents shows a free-flow tip. Cancelling it still goes on to the
        // main screen and stores `know_free_flow` as true.
        Dialog freeFlowTip = ShadowDialog.getLatestDialog();
        AppDriver.tap(freeFlowTip.findViewById(R.id.btn_cancel));

        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PrefsUtils.getBooleanInScope(guide, "know_free_flow", false, false));
    }

    @Test
    public void guestEntryStopsWithAToastWhileAConsentIsUnticked() {
        // The consents are checked in order. The user agreement comes first, so with neither
        // ticked the first toast names it. Once it is ticked, the free-flow consent's toast
        // follows.
        AppDriver.tap(guide.findViewById(R.id.btn_guest_entry));
        assertEquals("请先同意《用户协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());

        AppDriver.tap(guide.findViewById(R.id.cb_user_protocol));
        AppDriver.tap(guide.findViewById(R.id.btn_guest_entry));
        assertEquals("请先阅读上海电信用户免费领取《免流量权益》", ShadowToast.getTextOfLatestToast());
        // A refused guest entry starts no activity at all.
        assertNull(shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void oneKeyLoginLogsInAtTheServerWithTheModulesOpenId() throws Exception {
        AppDriver.tap(guide.findViewById(R.id.cb_user_protocol));
        AppDriver.tap(guide.findViewById(R.id.cb_user_flow_protocol));
        AppDriver.tap(guide.findViewById(R.id.iv_onekey_login));
        // The one-key tap starts the module's auth screen. The test opens that intent as a real
        // activity so its web view and bridge exist.
        Activity auth = AppDriver.open(shadowOf(guide).getNextStartedActivity());
        ShadowWebView page = shadowOf(AppDriver.find(auth.getWindow().getDecorView(), WebView.class));
        // The bridge object is taken from the JavaScript interface the auth page registered under
        // this name.
        JSKitOnClient bridge = (JSKitOnClient) page.getJavascriptInterface("JSKitOnClient");

        // the login page's calls: number prefetch, then the encrypted login and its success
        SignInStandIn.pageLogin(page, bridge);
        bridge.autoLoginSuccess();

        // Login and routing run asynchronously, so the next started screen is awaited for up to
        // 10000 ms.
        Intent next = AppDriver.nextStarted(10000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UserUtils.isLoggedIn());
        assertEquals("3", PrefsUtils.getString(guide, "login_mode", ""));
        assertNotNull(stub.BackendServer.state().userByOpenId(PrefsUtils.getString(guide, "openid", "")));
    }
}
