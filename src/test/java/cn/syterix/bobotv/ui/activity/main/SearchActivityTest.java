/*
 * Tests search from two sides. One test starts the search screen through its keyword entry point
 * and checks that every listed result contains the keyword and that the keyword is saved to search
 * history. The other calls the API manager directly for two consecutive pages of one search and
 * checks that they return different matching titles.
 */
package cn.syterix.bobotv.ui.activity.main;

import static cn.syterix.bobotv.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.R;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.model.video.VideoList;
import cn.syterix.bobotv.ui.adapter.SearchResultAdapter;
import cn.syterix.bobotv.utils.Constants;
import cn.syterix.bobotv.utils.PrefsHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Search for a title shows only matching results and keeps the keyword; search paging. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends AppTestBase {

    @Test
    public void searchForATitleShowsOnlyMatchesAndKeepsTheKeyword() {
        // `startWithKeyword` only starts an intent on the application. The test then builds the
        // activity from that captured intent so the keyword extras reach it.
        SearchActivity.startWithKeyword(RuntimeEnvironment.getApplication(), "vod", "江城");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
                .setup().get();

        // The list's adapter fills after the search returns, so the test waits for at least one
        // result before checking them all.
        await(() -> search.findViewById(R.id.rv_list) != null
                && ((RecyclerView) search.findViewById(R.id.rv_list)).getAdapter().getItemCount() > 0);
        SearchResultAdapter results = (SearchResultAdapter) ((RecyclerView) search.findViewById(R.id.rv_list)).getAdapter();
        for (Video video : results.getVideos()) {
            assertTrue(video.title, video.title.contains("江城"));
        }
        // The searched keyword is expected in the stored search history.
        assertTrue(PrefsHolder.HistoryStore.load().contains("江城"));
    }

    @Test
    public void searchPagesGiveTheNextMatches() {
        List<String> titles = new ArrayList<>();
        for (int page = 1; page <= 2; page++) {
            // A one-element array lets the callback flag completion from inside the anonymous
            // class, whose captured locals must be effectively final.
            int[] done = {0};
            // Requests page 1 and then page 2 of the same search, taking the first title of each
            // answer.
            BoboApiManager.getInstance().searchVideos(false, Constants.SEARCH_DATA_LINK + "?type=all", "山河", page, 1, new ResultCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    titles.add(((VideoList) data).searchlist.get(0).title);
                    done[0] = 1;
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Any failure callback fails the test with the server's message.
                    throw new AssertionError(msg);
                }
            });
            await(() -> done[0] == 1);
        }
        assertEquals(2, titles.size());
        assertTrue(titles.get(0).contains("山河") && titles.get(1).contains("山河"));
        // Two different titles that both contain the keyword show the second page moved on rather
        // than repeating the first.
        assertNotEquals(titles.get(0), titles.get(1));
    }
}
