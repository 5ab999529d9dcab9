package cn.syterix.bobotv.ui.activity.mine;

import static cn.syterix.bobotv.AccountTestSupport.loginByMessenger;
import static cn.syterix.bobotv.AppDriver.await;
import static cn.syterix.bobotv.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.R;
import cn.syterix.bobotv.model.user.User;
import cn.syterix.bobotv.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.BackendServer;

/** Binding a mobile number to a messenger account with the code the server sent it. */
@RunWith(RobolectricTestRunner.class)
public class BindMobileActivityTest extends AppTestBase {

    /**
     * The messenger user created for this test, whose server-side record is checked after the
     * bind.
     */
    private User user;
    private BindMobileActivity screen;

    @Before
    public void openScreen() {
        // `System.nanoTime()` makes the openid unique, so each test gets a new messenger user
        // without a mobile number.
        user = loginByMessenger("openid-" + System.nanoTime());
        screen = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
    }

    /**
     * Writes both fields. An empty code string stands for a code not yet entered.
     */
    private void enter(String mobile, String code) {
        ((EditText) screen.findViewById(R.id.edt_mobile)).setText(mobile);
        ((EditText) screen.findViewById(R.id.edt_vcode)).setText(code);
    }

    @Test
    public void bindsTheNumberWithTheIssuedCode() {
        String mobile = "13912000036";
        enter(mobile, "");
        screen.findViewById(R.id.text_vcode).performClick();
        await(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));

        enter(mobile, BackendServer.state().smsCode(mobile));
        screen.findViewById(R.id.btn_bind).performClick();
        await(screen::isFinishing);

        // A successful bind finishes with result code 1004. The number is saved on the server user
        // and in the cached user object's `mobie` field.
        assertEquals(1004, shadowOf(screen).getResultCode());
        assertEquals(mobile, BackendServer.state().user(user.object.id).mobile);
        assertEquals(mobile, UserUtils.getUserObject().mobie);
    }

    @Test
    public void refusesAnEmptyOrWrongCodeWithItsMessage() {
        String mobile = "13912000037";
        // Issues a code first so that "000000" is refused as a wrong code, not as a missing one.
        BackendServer.state().issueSmsCode(mobile);

        enter(mobile, "");
        tap(screen.findViewById(R.id.btn_bind));
        // An empty code is caught on the screen and its toast is shown synchronously, so no wait
        // is needed.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

        enter(mobile, "000000");
        screen.findViewById(R.id.btn_bind).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(screen.isFinishing());
        // After both refusals the server-side number is still empty.
        assertEquals("", BackendServer.state().user(user.object.id).mobile);
    }
}
