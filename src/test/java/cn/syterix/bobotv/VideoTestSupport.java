package cn.syterix.bobotv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.core.config.ConfigManager;
import cn.syterix.bobotv.model.cache.DataEngine;
import cn.syterix.bobotv.model.user.User;
import cn.syterix.bobotv.model.video.Movie;
import cn.syterix.bobotv.utils.Constants;
import cn.syterix.bobotv.utils.IdentityManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * What the video job tests share: waiting for the app's requests to the backend stand-in, the
 * configuration the splash screen loads, and a user logged in the way the login screen does it.
 */
public final class VideoTestSupport {

    private VideoTestSupport() {
    }

    private static final List<DataSource> played = new ArrayList<>();

    /**
     * Lets the platform media player (under the player stand-ins) accept every address as a
     * ten-minute video and notes the addresses it is given.
     */
    public static void recordPlayedAddresses() {
        played.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(600000, 0);
        });
    }

    /** Whether the media player was given one of these addresses. */
    public static boolean played(String... addresses) {
        for (String address : addresses) {
            if (played.contains(DataSource.toDataSource(address))) {
                return true;
            }
        }
        return false;
    }

    /** Lets the main thread's clock run on, e.g. through a pre-roll ad's countdown. */
    public static void passTime(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Loads the app configuration from the stand-in, as the splash screen does. */
    public static void loadConfig() {
        boolean[] done = {false};
        ConfigManager.getInstance().fetchConfig(new ConfigManager.ConfigCallback() {
            @Override
            public void onConfigLoaded(cn.syterix.bobotv.model.Config config) {
                done[0] = true;
            }

            @Override
            public void onConfigError(String code) {
                throw new AssertionError("config " + code);
            }
        });
        AppDriver.await(() -> done[0]);
    }

    /**
     * Asks for an SMS code, logs in with the code the stand-in issued and keeps the user as the
     * login screen does. Returns the user id.
     */
    public static String login(String mobile) {
        boolean[] sent = {false};
        BoboApiManager.getInstance().sendLoginCode(mobile, "5", new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                sent[0] = true;
            }

            @Override
            public void onFailure(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        AppDriver.await(() -> sent[0]);
        String code = stub.BackendServer.state().smsCode(mobile);
        User[] user = {null};
        String uuid = IdentityManager.generateUuid(RuntimeEnvironment.getApplication());
        BoboApiManager.getInstance().loginByCode(mobile, code, "", uuid, new ResultCallback<User>() {
            @Override
            public void onSuccess(User data) {
                user[0] = data;
            }

            @Override
            public void onFailure(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        AppDriver.await(() -> user[0] != null);
        DataEngine.getInstance().setUserInfo(user[0]);
        return user[0].object.id;
    }

    /** Opens a detail screen (vod, series or album) on the stand-in's content with that code, as the lists open it. */
    public static <T extends Activity> T openDetail(Class<T> screen, String kind, String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("dataLink", stub.BackendServer.ensureStarted() + "api/" + kind + "/" + code + ".json");
        intent.putExtra("video_code", code);
        intent.putExtra("jump_type", "jump_list");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The real addresses of a title at the four bit rates. */
    public static String[] realAddresses(String code) {
        String base = stub.BackendServer.ensureStarted();
        return new String[]{base + "media/" + code + "_700.mp4", base + "media/" + code + "_1300.mp4",
                base + "media/" + code + "_2300.mp4", base + "media/" + code + "_4000.mp4"};
    }

    /** Waits for the five-second pre-roll ad to play, lets it run out and waits for the title at one of these addresses. */
    public static void playPastPreRoll(String... titleAddresses) {
        AppDriver.await(() -> played(stub.BackendServer.ensureStarted() + "media/ad-vod-1.mp4"));
        passTime(6);
        AppDriver.await(() -> played(titleAddresses));
    }

    /** The movie at that code from the stand-in, as the detail screen fetches it, or the failure code. */
    public static Object fetchMovie(String code) {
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
        AppDriver.await(() -> answer.get() != null);
        return answer.get();
    }
}
