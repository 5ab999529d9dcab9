package cn.syterix.bobotv;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TestRule;

/**
 * What every Robolectric test of the app starts from: the backend stand-in running before the app
 * first reads its address (the class's sandbox may be new), and a fresh app and stand-in for each
 * test (AppDriver.freshApp).
 */
public abstract class AppTestBase {

    /** The backend stand-in's base address. */
    protected static String base;

    @Rule
    public final TestRule freshApp = AppDriver.freshApp();

    @BeforeClass
    public static void startBackend() {
        base = AppDriver.startBackend();
    }
}
