/*
 * Tests the consent screen that a fresh install sees. Agreeing stores the `advice` flag and
 * continues to the boot ad. Declining leaves the flag unset, and a later one-key login from the
 * guide then sends the user back to the splash with an exit toast.
 */
package cn.syterix.bobotv.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.syterix.bobotv.AppDriver;
import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.R;
import cn.syterix.bobotv.utils.PrefsUtils;
import cn.syterix.bobotv.utils.PrivacyPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The privacy and user-agreement screen the splash opens on a fresh install. */
@RunWith(RobolectricTestRunner.class)
public class UserAdviceActivityTest extends AppTestBase {

    @Test
    public void agreeingIsStoredAndTheStartGoesOn() {
        UserAdviceActivity advice = Robolectric.buildActivity(UserAdviceActivity.class).setup().get();
        // Agreeing continues the start-up to the boot ad, stores `advice` as true and leaves the
        // policy not declined.
        AppDriver.tap(advice.findViewById(R.id.btn_agree));
        Intent next = AppDriver.nextStarted(10000);
        assertEquals(BootAdActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PrefsUtils.getBooleanInScope(advice, "advice", false, false));
        assertFalse(PrivacyPolicy.isDeclined());
    }

    @Test
    public void afterDecliningLoginSendsTheUserBackToTheSplash() {
        UserAdviceActivity advice = Robolectric.buildActivity(UserAdviceActivity.class).setup().get();
        AppDriver.tap(advice.findViewById(R.id.btn_disagree));
        // Whatever screen the decline starts is awaited only to let it run. The check that matters
        // is that `advice` stays false.
        AppDriver.nextStarted(10000);
        assertFalse(PrefsUtils.getBooleanInScope(advice, "advice", false, false));

        // After declining, the guide's one-key login, even with both consents ticked, does not
        // open the auth screen. It starts the splash and shows the exit toast.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        AppDriver.tap(guide.findViewById(R.id.cb_user_protocol));
        AppDriver.tap(guide.findViewById(R.id.cb_user_flow_protocol));
        AppDriver.tap(guide.findViewById(R.id.iv_onekey_login));
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("未同意隐私政策,即将退出！", ShadowToast.getTextOfLatestToast());
    }
}
