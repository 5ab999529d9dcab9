package cn.syterix.bobotv.ui.activity.mine;

import static cn.syterix.bobotv.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import cn.syterix.bobotv.AppDriver;
import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.R;
import cn.syterix.bobotv.VideoTestSupport;
import cn.syterix.bobotv.ui.activity.video.MovieDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.BackendServer;

/** Favourites and "my favourites", and play history and "play history". */
@RunWith(RobolectricTestRunner.class)
public class FavouritesAndHistoryTest extends AppTestBase {

    @Before
    public void setUp() {
        // Loads the config before any detail screen is opened.
        VideoTestSupport.loadConfig();
    }

    /**
     * Opens a movie's detail screen and waits until its title is filled, which shows the detail
     * has loaded.
     */
    private MovieDetailActivity openMovie(String code) {
        MovieDetailActivity activity = VideoTestSupport.openDetail(MovieDetailActivity.class, "vod", code);
        await(() -> activity.findViewById(R.id.iv_collection) != null && activity.videoName.length() > 0);
        return activity;
    }

    /**
     * Counts the rows of a favourites or history list. A list whose adapter is not set yet counts
     * as 0.
     */
    private static int listed(android.app.Activity activity) {
        RecyclerView list = activity.findViewById(R.id.collectui_recycleview);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void loggedInUserAddsAndRemovesAFavouriteSeenInMyFavourites() {
        String userId = VideoTestSupport.login("13700000017");
        MovieDetailActivity movie = openMovie("m1004");

        // The first tap adds the movie as a favourite. The same button tapped again at the later
        // step removes it.
        movie.findViewById(R.id.iv_collection).performClick();
        await(() -> ShadowToast.showedToast("收藏成功"));
        assertEquals("m1004", BackendServer.state().collections(userId).get(0).contentId);

        MyCollectActivity favourites = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        await(() -> listed(favourites) == 1);
        assertTrue(AppDriver.texts(favourites.getWindow().getDecorView()).contains("老街茶馆"));

        movie.findViewById(R.id.iv_collection).performClick();
        await(() -> BackendServer.state().collections(userId).isEmpty());
        // A new favourites screen is built so it reloads from the server and shows the empty tip
        // once the list is gone.
        MyCollectActivity emptied = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        await(() -> AppDriver.texts(emptied.getWindow().getDecorView())
                .contains(emptied.getString(R.string.tip_collect_empty)));
    }

    @Test
    public void watchingSavesHistoryThatPlayHistoryLists() {
        String userId = VideoTestSupport.login("13700000018");
        VideoTestSupport.recordPlayedAddresses();
        MovieDetailActivity movie = openMovie("m1001");
        // Plays the movie's stream past the pre-roll, so the visit counts as watching.
        VideoTestSupport.playPastPreRoll(base + "media/m1001_700.mp4");

        // Leaving the detail screen saves the play record, so history is checked only after the
        // back press.
        movie.onBackPressed();
        await(() -> !BackendServer.state().history(userId).isEmpty());
        assertEquals("m1001", BackendServer.state().history(userId).get(0).contentId);

        PlayRecordActivity history = Robolectric.buildActivity(PlayRecordActivity.class).setup().get();
        await(() -> listed(history) == 1);
        // The history row names the content as "电影：山河旅人".
        assertTrue(AppDriver.texts(history.getWindow().getDecorView()).contains("电影：山河旅人"));
    }
}
