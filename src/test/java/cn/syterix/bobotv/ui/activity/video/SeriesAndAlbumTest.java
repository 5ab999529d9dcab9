package cn.syterix.bobotv.ui.activity.video;

import static cn.syterix.bobotv.AppDriver.await;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.R;
import cn.syterix.bobotv.VideoTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J14: a series switches episodes, an album lists its items. */
@RunWith(RobolectricTestRunner.class)
public class SeriesAndAlbumTest extends AppTestBase {

    @Before
    public void setUp() {
        VideoTestSupport.loadConfig();
        VideoTestSupport.logout();
    }

    @Test
    public void seriesPlaysTheFirstEpisodeAndSwitchesToATappedOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TVDetailActivity.class);
        intent.putExtra("dataLink", base + "api/series?code=s2002");
        intent.putExtra("video_code", "s2002");
        intent.putExtra("jump_type", "jump_list");
        TVDetailActivity series = Robolectric.buildActivity(TVDetailActivity.class, intent).setup().get();
        await(() -> "s2002-1".equals(series.videoCode) && series.findViewById(R.id.rv_list) != null
                && ((RecyclerView) series.findViewById(R.id.rv_list)).getChildCount() == 4);

        RecyclerView episodes = series.findViewById(R.id.rv_list);
        episodes.getChildAt(2).findViewById(R.id.tv_index).performClick();
        await(() -> "s2002-3".equals(series.videoCode));
    }

    @Test
    public void albumListsItsItems() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowDetailActivity.class);
        intent.putExtra("dataLink", base + "api/show?code=a3001");
        intent.putExtra("video_code", "a3001");
        intent.putExtra("jump_type", "jump_list");
        ShowDetailActivity album = Robolectric.buildActivity(ShowDetailActivity.class, intent).setup().get();

        RecyclerView items = album.findViewById(R.id.showlist_recycleview);
        await(() -> items.getAdapter().getItemCount() == 4 && album.videoCode.startsWith("a3001"));
    }
}
