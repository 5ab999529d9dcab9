/*
 * Covers the phone login screen: requesting an SMS code, logging in with it, and an optional
 * invite code. It also covers the messenger login and the toasts for bad input. The screen
 * debounces its fields and keeps their text in private observable fields, so `type` writes into an
 * EditText and then polls that field through reflection until the text has arrived. The login
 * button ignores taps within a second of the previous one, so the failure test settles for 1000 ms
 * between taps.
 */
package cn.syterix.bobotv.ui.activity.main;

import static cn.syterix.bobotv.AppDriver.await;
import static cn.syterix.bobotv.AppDriver.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.syterix.bobotv.AppDriver;
import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.R;
import cn.syterix.bobotv.application.LApplication;
import cn.syterix.bobotv.model.cache.DataEngine;
import cn.syterix.bobotv.model.rxkvo.kvo_extension;
import cn.syterix.bobotv.utils.PrefsUtils;
import cn.syterix.bobotv.utils.UserUtils;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.BackendServer;
import stub.BackendState;

/** The mobile number and SMS code screen, and the messenger login beside it. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBase {

    /**
     * Rebuilt before each test after the cached user is cleared.
     */
    private LoginActivity screen;

    @Before
    public void openScreen() {
        // Clears the cached user so every test starts logged out. The wrong-code test relies on
        // this when it asserts that the user is still null.
        DataEngine.getInstance().setUserInfo(null);
        screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Types into a field and waits until the screen's 300 ms debounce has handed the text on. */
    private void type(int field, String text) {
        ((android.widget.EditText) screen.findViewById(field)).setText(text);
        // Maps a field id to the screen's private field name. Any id other than the mobile and
        // channel fields maps to `vcode`.
        String kept = field == R.id.edt_mobile ? "mobile" : field == R.id.edt_channelid ? "channelId" : "vcode";
        // Returns only once the debounced text equals what was typed, so a following tap sees the
        // new value.
        await(() -> text.equals(kept(kept)));
    }

    /** The text the screen keeps for a field (it reads its input there). */
    private String kept(String name) {
        try {
            Field field = LoginActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            // Each kept field is a `kvo_extension`, and `get()` returns the value it currently
            // holds.
            return (String) ((kvo_extension<?>) field.get(screen)).get();
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test as an assertion rather than being skipped.
            throw new AssertionError(e);
        }
    }

    /** A tap; the login button's taps within a second of the one before are dropped. */
    private void click(int id) {
        AppDriver.tap(screen.findViewById(id));
    }

    @Test
    public void logsInWithTheMobileNumberAndTheIssuedCode() {
        String mobile = "13912000005";
        type(R.id.edt_mobile, mobile);
        click(R.id.text_vcode);
        await(() -> BackendServer.state().smsCode(mobile) != null);
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // After a code is sent, the send-code control stays disabled, which blocks a second
        // request straight away.
        assertFalse(screen.findViewById(R.id.text_vcode).isEnabled());

        type(R.id.edt_vcode, BackendServer.state().smsCode(mobile));
        click(R.id.btn_login);
        // A successful login finishes the screen with RESULT_OK, so the test waits for finishing
        // before checking the stored user.
        await(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(UserUtils.isLoggedIn());
        assertEquals(mobile, UserUtils.getLoginName());
        assertEquals(BackendServer.state().userByMobile(mobile).id, UserUtils.getUserId());
        // Phone login stores login mode "1"; messenger login stores "2".
        assertEquals("1", PrefsUtils.getStringOrEmpty(LApplication.context, "login_mode"));
    }

    @Test
    public void theInviteCodeTypedInItsShownFieldIsSentWithTheLogin() {
        String mobile = "13912000006";
        click(R.id.text_channelid);
        type(R.id.edt_channelid, "BOBO2024");
        type(R.id.edt_mobile, mobile);
        click(R.id.text_vcode);
        await(() -> BackendServer.state().smsCode(mobile) != null);

        type(R.id.edt_vcode, BackendServer.state().smsCode(mobile));
        click(R.id.btn_login);
        await(screen::isFinishing);
        assertEquals("BOBO2024", BackendServer.state().userByMobile(mobile).channelId);
    }

    @Test
    public void logsInWithTheMessengerAccount() {
        click(R.id.iv_wechat);
        await(screen::isFinishing);

        BackendState.User user = BackendServer.state().user(UserUtils.getUserId());
        assertEquals("wechat", user.webplat);
        assertTrue(DataEngine.getInstance().isWechatLoginMode());
        assertEquals("2", PrefsUtils.getStringOrEmpty(LApplication.context, "login_mode"));
    }

    @Test
    public void refusesAMissingOrMalformedNumberAndAMissingOrWrongCode() {
        click(R.id.btn_login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        // A ten-digit number starting with 2 passes the empty check but is refused as malformed.
        type(R.id.edt_mobile, "2390000000");
        // Waits out the button's one-second tap window so this tap is not dropped.
        settle(1000);
        click(R.id.btn_login);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

        type(R.id.edt_mobile, "13912000006");
        settle(1000);
        click(R.id.btn_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        type(R.id.edt_vcode, "000000");
        settle(1000);
        click(R.id.btn_login);
        // A wrong code is rejected by the server round trip, so its toast is awaited. The screen
        // stays open and no user is cached.
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertNull(DataEngine.getInstance().getUser());
    }
}
