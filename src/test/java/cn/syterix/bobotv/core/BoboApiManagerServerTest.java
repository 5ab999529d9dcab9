package cn.syterix.bobotv.core;

import static cn.syterix.bobotv.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.VideoTestSupport;
import cn.syterix.bobotv.core.config.ConfigManager;
import cn.syterix.bobotv.model.Config;
import cn.syterix.bobotv.model.video.Movie;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The request path over real HTTP to the backend stand-in: the parsed model reaches onSuccess, an
 * HTTP error reaches onFailure with the status the error converter takes from it, and
 * fetchConfig keeps the config the server returns.
 */
@RunWith(RobolectricTestRunner.class)
public class BoboApiManagerServerTest extends AppTestBase {

    @Test
    public void aCallHandsTheParsedModelToOnSuccessAndAnHttpErrorItsStatusToOnFailure() {
        Object movie = VideoTestSupport.fetchMovie("m1001");
        assertTrue(String.valueOf(movie), movie instanceof Movie);
        assertEquals("山河旅人", ((Movie) movie).vod.title);

        assertEquals(404, VideoTestSupport.fetchMovie("no-such-movie"));
    }

    @Test
    public void fetchConfigKeepsTheServersConfig() {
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
        await(() -> loaded.get() != null);
        assertEquals(loaded.get(), ConfigManager.getInstance().config);
        assertTrue(ConfigManager.getInstance().config.epgConfig.getIndexDataLink().startsWith(base));
    }
}
