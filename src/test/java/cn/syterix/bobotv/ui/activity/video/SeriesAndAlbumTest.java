/*
 * Opens a series and an album through VideoTestSupport.openDetail after loading the config, and
 * follows videoCode to see which item each screen chose. A series starts on episode one and
 * switches when an episode index is tapped. An album fills its list and settles on one of its own
 * items.
 */
package cn.syterix.bobotv.ui.activity.video;

import static cn.syterix.bobotv.AppDriver.await;

import android.support.v7.widget.RecyclerView;

import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.R;
import cn.syterix.bobotv.VideoTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A series switches episodes, an album lists its items. */
@RunWith(RobolectricTestRunner.class)
public class SeriesAndAlbumTest extends AppTestBase {

    @Before
    public void setUp() {
        VideoTestSupport.loadConfig();
    }

    @Test
    public void seriesPlaysTheFirstEpisodeAndSwitchesToATappedOne() {
        TVDetailActivity series = VideoTestSupport.openDetail(TVDetailActivity.class, "series", "s2002");
        // Four attached episode rows and videoCode "s2002-1" together show that the first episode
        // was chosen before any tap.
        await(() -> "s2002-1".equals(series.videoCode) && series.findViewById(R.id.rv_list) != null
                && ((RecyclerView) series.findViewById(R.id.rv_list)).getChildCount() == 4);

        RecyclerView episodes = series.findViewById(R.id.rv_list);
        // Child 2 is the third row, so the code becomes "s2002-3".
        episodes.getChildAt(2).findViewById(R.id.tv_index).performClick();
        await(() -> "s2002-3".equals(series.videoCode));
    }

    @Test
    public void albumListsItsItems() {
        ShowDetailActivity album = VideoTestSupport.openDetail(ShowDetailActivity.class, "album", "a3001");

        RecyclerView items = album.findViewById(R.id.showlist_recycleview);
        // Only the prefix of the chosen code is checked, so any item code beginning with the
        // album's code passes.
        await(() -> items.getAdapter().getItemCount() == 4 && album.videoCode.startsWith("a3001"));
    }
}
