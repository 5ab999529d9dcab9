package cn.syterix.bobotv.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.syterix.bobotv.core.config.ConfigManager;
import cn.syterix.bobotv.model.Config;
import cn.syterix.bobotv.model.video.Movie;
import cn.syterix.bobotv.utils.Constants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stub.BackendServer;

/**
 * The request path over real HTTP to the backend stand-in: the parsed model reaches onSuccess, an
 * HTTP error reaches onFailure with the status the error converter takes from it, and
 * fetchConfig keeps the config the server returns.
 */
@RunWith(RobolectricTestRunner.class)
public class BoboApiManagerServerTest {
    private static String base;

    @BeforeClass
    public static void startServer() {
        base = BackendServer.ensureStarted();
    }

    private static <T> T awaitMain(AtomicReference<T> ref) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return ref.get();
    }

    private static Object fetchMovie(String code) throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        BoboApiManager.getInstance().getMovie(String.format(Constants.MOVIE_URL_FORMAT, code), new ResultCallback<Movie>() {
            @Override
            public void onSuccess(Movie data) {
                answer.set(data);
            }

            @Override
            public void onFailure(int code, String message) {
                answer.set(code);
            }
        });
        return awaitMain(answer);
    }

    @Test
    public void aCallHandsTheParsedModelToOnSuccessAndAnHttpErrorItsStatusToOnFailure() throws Exception {
        Object movie = fetchMovie("m1001");
        assertTrue(String.valueOf(movie), movie instanceof Movie);
        assertEquals("山河旅人", ((Movie) movie).vod.title);

        assertEquals(404, fetchMovie("no-such-movie"));
    }

    @Test
    public void fetchConfigKeepsTheServersConfig() throws Exception {
        AtomicReference<Config> loaded = new AtomicReference<>();
        ConfigManager.getInstance().fetchConfig(new ConfigManager.ConfigCallback() {
            @Override
            public void onConfigLoaded(Config config) {
                loaded.set(config);
            }

            @Override
            public void onConfigError(String code) {
            }
        });
        awaitMain(loaded);
        assertEquals(loaded.get(), ConfigManager.getInstance().config);
        assertTrue(ConfigManager.getInstance().config.epgConfig.getIndexDataLink().startsWith(base));
    }
}
