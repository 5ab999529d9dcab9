/*
 * Exercises the movie detail screen against the backend. It covers loading details and related
 * videos, playing the main address after the pre-roll, playing with the VOD pre-roll off, and a
 * comment that survives reopening. It also covers the paywall mask for an unentitled VIP title,
 * buying that title with coins, and handing a VR title to the VR player. setUp loads the config
 * and starts recording played addresses before each test, so played() and playPastPreRoll() can
 * check what the player was given. open() builds every screen through VideoTestSupport.openDetail
 * with the "vod" type.
 */
package cn.syterix.bobotv.ui.activity.video;

import static cn.syterix.bobotv.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.syterix.bobotv.AppDriver;
import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.R;
import cn.syterix.bobotv.VideoTestSupport;
import cn.syterix.bobotv.core.config.ConfigManager;
import cn.syterix.bobotv.model.Config;
import cn.syterix.bobotv.model.video.Comment;
import cn.syterix.bobotv.ui.adapter.MovieDetailAdapter;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.BackendServer;

/** Movie detail and play, comments, VR and the entitlement rule. */
@RunWith(RobolectricTestRunner.class)
public class MovieDetailActivityTest extends AppTestBase {

    @Before
    public void setUp() {
        VideoTestSupport.loadConfig();
        VideoTestSupport.recordPlayedAddresses();
    }

    private MovieDetailActivity open(String code) {
        return VideoTestSupport.openDetail(MovieDetailActivity.class, "vod", code);
    }

    /**
     * The description, related list and comments share this one RecyclerView adapter, whose
     * comments list the tests read directly.
     */
    private static MovieDetailAdapter adapter(MovieDetailActivity activity) {
        RecyclerView list = activity.findViewById(R.id.videodetailui_recyclerview);
        return (MovieDetailAdapter) list.getAdapter();
    }

    private static RecyclerView relatedList(MovieDetailActivity activity) {
        return activity.findViewById(R.id.rv_relation);
    }

    @Test
    public void detailShowsDataAndRelatedVideosAndPlaysTheRealAddress() {
        MovieDetailActivity activity = open("m1004");

        // Waits for the title text anywhere in the window and for a non-empty related list, since
        // the two arrive separately.
        await(() -> AppDriver.texts(activity.getWindow().getDecorView()).contains("老街茶馆")
                && relatedList(activity) != null && relatedList(activity).getAdapter() != null
                && relatedList(activity).getAdapter().getItemCount() > 0);
        // the main title follows the five-second pre-roll ad
        VideoTestSupport.playPastPreRoll(VideoTestSupport.realAddresses("m1004"));
        // videoCode names the title the screen actually loaded.
        assertEquals("m1004", activity.videoCode);
    }

    @Test
    public void withTheVodPreRollSwitchedOffTheMovieStillPlays() {
        // The config is a shared singleton, so the original ad config is kept here and put back in
        // the finally block whatever the test's outcome.
        Config.AdConfig given = ConfigManager.getInstance().config.adConfig;
        // Only adOpen is set, so every other field of the parsed AdConfig takes its Gson default.
        ConfigManager.getInstance().config.adConfig = new Gson().fromJson("{\"adOpen\": true}", Config.AdConfig.class);
        try {
            open("m1004");
            await(() -> VideoTestSupport.played(VideoTestSupport.realAddresses("m1004")));
            // The VOD pre-roll clip's address must not have reached the player.
            assertFalse(VideoTestSupport.played(base + "media/ad-vod-1.mp4"));
        } finally {
            ConfigManager.getInstance().config.adConfig = given;
        }
    }

    @Test
    public void commentOfALoggedInUserAppearsInTheListAndAfterReopening() {
        VideoTestSupport.login("13700000016");
        MovieDetailActivity activity = open("m1001");
        await(() -> activity.videoName.length() > 0);

        EditText input = activity.findViewById(R.id.tab_bar_keyword_et);
        input.setText("好看的片子");
        // Sending IME_ACTION_DONE to the field is what submits the comment.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> adapter(activity).comments.size() > 0);
        assertEquals("好看的片子", adapter(activity).comments.get(0).comment);
        // A successful post clears the input field.
        assertEquals("", input.getText().toString());

        // Reopening builds a new screen with a new adapter, so the comment must come back from the
        // server.
        MovieDetailActivity reopened = open("m1001");
        await(() -> !adapter(reopened).comments.isEmpty());
        Comment first = adapter(reopened).comments.get(0);
        assertEquals("好看的片子", first.comment);
        // description, (ad,) related videos, comment header and the one reply
        int headers = cn.syterix.bobotv.manager.AdManager.getInstance().dpAdEnabled ? 3 : 2;
        // Without the dp ad this is 2 header rows plus the comment header and one reply, giving 4
        // rows. With the ad it is 3 + 2 = 5.
        assertEquals(headers + 2, adapter(reopened).getItemCount());
    }

    @Test
    public void vipMovieWithoutEntitlementShowsTheMaskWithItsProductsAndDoesNotPlay() {
        VideoTestSupport.login("13700000022");
        MovieDetailActivity activity = open("m1002");

        // One of the two purchase layouts appears once the entitlement answer arrives, and the
        // test accepts either.
        await(() -> activity.findViewById(R.id.ll_vip_bobi) != null || activity.findViewById(R.id.ll_only_bobi) != null);
        View mask = activity.findViewById(R.id.player_inner_mask_container);
        assertEquals(View.VISIBLE, mask.getVisibility());
        // the single-title product of the stand-in costs 3 coins
        assertTrue(AppDriver.texts(mask).contains("3播币观看"));
        // Six seconds is longer than the five-second pre-roll, so the main address would already
        // have played if playback were allowed.
        VideoTestSupport.passTime(6);
        assertFalse(VideoTestSupport.played(VideoTestSupport.realAddresses("m1002")));
    }

    @Test
    public void coinsBuyTheVipMovieWhichThenPlays() {
        String userId = VideoTestSupport.login("13700000023");
        // The user starts with ten coins. Buying the 3-coin title leaves 10 − 3 = 7, which is
        // checked after the success toast.
        BackendServer.state().setCoins(userId, 10, 0);
        MovieDetailActivity activity = open("m1002");
        await(() -> activity.findViewById(R.id.tv_bobi_buy) != null && activity.findViewById(R.id.tv_bobi_buy).isShown());

        activity.findViewById(R.id.tv_bobi_buy).performClick();
        // The confirm dialog appears asynchronously, so its OK button is pressed only once it
        // exists.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        await(() -> ShadowToast.showedToast("订购成功"));
        assertEquals(7, BackendServer.state().coins(userId));
        VideoTestSupport.playPastPreRoll(VideoTestSupport.realAddresses("m1002"));
    }

    @Test
    public void vrMovieOpensTheVrPlayerWithTheRealAddress() {
        MovieDetailActivity activity = open("m1003");
        // mask_icon exists once details load. Tapping it starts the VR player instead of playing
        // inline.
        await(() -> activity.findViewById(R.id.mask_icon) != null);

        activity.findViewById(R.id.mask_icon).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VRPlayerActivity.class.getName(), started.getComponent().getClassName());
        // The started Intent carries the media address as its data URI.
        assertEquals(base + "media/m1003_4000.mp4", started.getData().toString());

        // Building the VR activity from that same Intent checks that it sets up its surface and
        // plays the address it was given.
        VRPlayerActivity vr = Robolectric.buildActivity(VRPlayerActivity.class, started).setup().get();
        assertNotNull(vr.findViewById(R.id.surface_view1));
        await(() -> VideoTestSupport.played(base + "media/m1003_4000.mp4"));
    }
}
