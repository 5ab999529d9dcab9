/*
 * Hosts ShortVideoFragment in a bare FragmentActivity and points it at the short-video address
 * through an Items dataLink. Before each test it waits for the first page of four videos. One test
 * pages the list and opens the full-screen TikTokActivity feed from a row's fullscreen button. The
 * other likes the first video inside the feed and checks that both the list's own Video object and
 * the backend record it. openFeed() is the shared route from list to feed.
 */
package cn.syterix.bobotv.ui.fragment.main;

import static cn.syterix.bobotv.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.syterix.bobotv.AppDriver;
import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.R;
import cn.syterix.bobotv.VideoTestSupport;
import cn.syterix.bobotv.model.home.Items;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.ui.activity.tiktok.TikTokActivity;
import cn.syterix.bobotv.ui.adapter.ShortVideoListAdapter;
import cn.syterix.bobotv.ui.widget.JzvdStdVolumeAfterFullscreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.BackendServer;

/**
 * The short-video list pages and opens the full-screen feed; a like follows from the feed to the
 * list.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoFragmentTest extends AppTestBase {

    private FragmentActivity host;
    private ShortVideoFragment fragment;

    @Before
    public void showTheShortVideoPage() {
        VideoTestSupport.loadConfig();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = ShortVideoFragment.newInstance(0);
        Items item = new Items();
        item.setDataLink(base + "api/biz/short");
        fragment.setItem(item);
        // commitNow attaches the fragment synchronously, so getView() is usable as soon as this
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        await(() -> list().getAdapter() != null && list().getAdapter().getItemCount() == 4);
    }

    private RecyclerView list() {
        return fragment.getView().findViewById(R.id.videolist_recycleview);
    }

    private TikTokActivity openFeed() {
        View row = list().getChildAt(0);
        ((JzvdStdVolumeAfterFullscreen) row.findViewById(R.id.videoplayer)).fullscreenButton.performClick();
        Intent feed = shadowOf(host).getNextStartedActivity();
        assertEquals(TikTokActivity.class.getName(), feed.getComponent().getClassName());
        // The start is only recorded, so the feed activity is built from the recorded Intent here.
        return Robolectric.buildActivity(TikTokActivity.class, feed).setup().get();
    }

    @Test
    public void listPagesAndOpensTheFullScreenFeed() {
        // The adapter's videos already carry resolved play URLs under the backend's media path.
        assertTrue(((ShortVideoListAdapter) list().getAdapter()).getVideos().get(0).realPlayUrl.startsWith(base + "media/"));
        // the stand-in's four short videos fill the first page of ten: pulling up asks no further
        list().scrollToPosition(3);
        // The condition is always true, so this only gives the scroll one pass through await
        // before the pull-up.
        AppDriver.await(() -> true);
        AppDriver.pullUp(fragment.getView().findViewById(R.id.id_swipe_ly));
        await(() -> ShadowToast.showedToast(fragment.getString(R.string.label_no_more)));
        // page is still 1 after the pull-up and the count is still four, so the empty answer
        // changed neither.
        assertEquals(1, fragment.page);
        assertEquals(4, list().getAdapter().getItemCount());

        TikTokActivity feed = openFeed();
        RecyclerView pages = feed.findViewById(R.id.rv_tiktok);
        // The feed loads the same four videos.
        await(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 4);
    }

    @Test
    public void aLikeInTheFeedShowsInTheList() {
        String userId = VideoTestSupport.login("13700000010");
        TikTokActivity feed = openFeed();
        RecyclerView pages = feed.findViewById(R.id.rv_tiktok);
        await(() -> pages.getChildCount() > 0);
        // first comes from the list's adapter rather than the feed, so the waits below show that
        // the like reaches the list's entry.
        Video first = ((ShortVideoListAdapter) list().getAdapter()).getVideos().get(0);
        // likeCount is held as a string, so it is parsed for the +1 check; for example, "12" must
        // become "13".
        int before = Integer.parseInt(first.likeCount);

        pages.getChildAt(0).findViewById(R.id.tv_collect).performClick();
        await(() -> first.isLink);
        assertEquals(String.valueOf(before + 1), first.likeCount);
        // The backend stores exactly one like for this user.
        await(() -> BackendServer.state().likes(userId).size() == 1);
    }
}
