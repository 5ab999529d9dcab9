package cn.syterix.bobotv.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import cn.syterix.bobotv.AppDriver;
import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.utils.PrefsUtils;
import cn.syterix.bobotv.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The splash logs in with the saved login mode, fetches the config and boot ad and routes:
 * consent first on a fresh install, then (after the boot ad the stand-in serves) the main screen
 * when logged in, else the guide.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestBase {

    private Application app;

    @Before
    public void freshStart() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Starts the splash and follows it through the boot ad; returns the screen after the ad. */
    private String routeAfterBootAd() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent bootAd = AppDriver.nextStarted(10000);
        assertEquals(BootAdActivity.class.getName(), bootAd.getComponent().getClassName());
        assertTrue(bootAd.getStringExtra("boot_ad").contains("ad-boot-1"));
        AppDriver.open(bootAd);
        return AppDriver.nextStarted(5000).getComponent().getClassName();
    }

    @Test
    public void freshInstallAsksForConsent() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = AppDriver.nextStarted(5000);
        assertEquals(UserAdviceActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void savedLoginTheServerAcceptsEndsOnMainScreen() throws Exception {
        PrefsUtils.putBooleanInScope(app, "advice", true, false);
        PrefsUtils.putString(app, "login_mode", "3");
        PrefsUtils.putString(app, "openid", "openid-j1");
        PrefsUtils.putString(app, "access_token", "token-j1");
        assertEquals(MainActivity.class.getName(), routeAfterBootAd());
        assertTrue(UserUtils.isLoggedIn());
        assertNotNull(stub.BackendServer.state().userByOpenId("openid-j1"));
    }

    @Test
    public void withoutSavedLoginTheGuideOpens() throws Exception {
        PrefsUtils.putBooleanInScope(app, "advice", true, false);
        assertEquals(GuideActivity.class.getName(), routeAfterBootAd());
        assertFalse(UserUtils.isLoggedIn());
    }

    @Test
    public void failedLoginResetsLoginModeAndGoesOnToTheGuide() throws Exception {
        PrefsUtils.putBooleanInScope(app, "advice", true, false);
        PrefsUtils.putString(app, "login_mode", "3");
        assertEquals(GuideActivity.class.getName(), routeAfterBootAd());
        assertEquals("0", PrefsUtils.getString(app, "login_mode", ""));
    }
}
