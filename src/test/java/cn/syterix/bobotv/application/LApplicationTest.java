/*
 * Checks start-up under Robolectric. The application the runtime built must be the very object
 * that LApplication and AppContext hold, and a main handler must be ready. The package's launch
 * intent must resolve to SplashActivity.
 */
package cn.syterix.bobotv.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Intent;

import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.ui.activity.main.SplashActivity;
import cn.syterix.bobotv.utils.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The program starts from its manifest: LApplication is created and set up, the launcher is the splash. */
@RunWith(RobolectricTestRunner.class)
public class LApplicationTest extends AppTestBase {

    @Test
    public void applicationStartsAndLaunchIntentResolvesToSplash() {
        Application app = RuntimeEnvironment.getApplication();
        // assertSame checks identity, so a second application instance fails here even if it looks
        // equal.
        assertSame(app, LApplication.instance);
        assertSame(app, AppContext.getInstance().getContext());
        assertNotNull(LApplication.getMainHandler());

        // getLaunchIntentForPackage returns null when no launcher entry exists, so a missing one
        // fails on the next line.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
    }
}
