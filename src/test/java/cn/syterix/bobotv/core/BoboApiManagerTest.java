/*
 * Runs the request path with nothing listening at the base URL. A raw getMovie call and
 * ConfigManager.fetchConfig must each fail through their callbacks with the refused-connection
 * code, and no config may be kept. The class-level setup fixes the base URL before any test runs.
 * Both tests wait on an AtomicReference that the callback fills from whatever thread delivers it.
 */
package cn.syterix.bobotv.core;

import static cn.syterix.bobotv.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.syterix.bobotv.core.config.ConfigManager;
import cn.syterix.bobotv.model.video.Movie;
import cn.syterix.bobotv.utils.AppContext;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The request path with no backend listening: the failure reaches the callback with the code the
 * error converter gives a refused connection (1005).
 */
@RunWith(RobolectricTestRunner.class)
// its own sandbox (instrumentedPackages), so Constants reads the closed port whatever test classes ran before
@Config(instrumentedPackages = "cn.syterix.bobotv.core")
public class BoboApiManagerTest {

    @BeforeClass
    public static void pointAtClosedPort() throws Exception {
        // Binding port 0 lets the OS pick a free port. Closing the socket at once leaves it with
        // no listener, so a connect is refused rather than left hanging.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // This must be set before anything in this sandbox reads the base URL.
        System.setProperty("bobotv.base.url", "http://127.0.0.1:" + port + "/");
    }

    @Test
    public void unreachableServerReachesOnFailureWithConnectCode() throws Exception {
        AtomicReference<Integer> code = new AtomicReference<>();
        // Filling the format's %s slot with m1 gives a movie path; with no server, the code never
        // matters.
        BoboApiManager.getInstance().getMovie(cn.syterix.bobotv.utils.Constants.MOVIE_URL_FORMAT.replace("%s", "m1"),
                new ResultCallback<Movie>() {
                    @Override
                    public void onSuccess(Movie data) {
                        // Success records 0, so the check below fails instead of the wait timing
                        // out.
                        code.set(0);
                    }

                    @Override
                    public void onFailure(int c, String message) {
                        code.set(c);
                    }
                });
        await(() -> code.get() != null);
        assertEquals(Integer.valueOf(1005), code.get());
    }

    @Test
    public void fetchConfigWithoutServerReportsTheCodeAndKeepsNoConfig() throws Exception {
        // This class does not extend AppTestBase, so the shared context is set by hand before
        // fetchConfig runs.
        AppContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        AtomicReference<String> error = new AtomicReference<>();
        ConfigManager.getInstance().fetchConfig(new ConfigManager.ConfigCallback() {
            @Override
            public void onConfigLoaded(cn.syterix.bobotv.model.Config config) {
                // A load records a marker that can never equal the expected code, which ends the
                // wait and fails the check.
                error.set("loaded");
            }

            @Override
            public void onConfigError(String c) {
                error.set(c);
            }
        });
        await(() -> error.get() != null);
        assertEquals("1005", error.get());
        assertNull(ConfigManager.getInstance().config);
    }
}
