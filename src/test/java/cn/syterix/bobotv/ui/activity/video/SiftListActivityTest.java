/*
 * Opens the filter list on a movie-category address and checks paging. The first request yields
 * four videos. A pull-up asks for the next page, gets nothing, shows the no-more toast and leaves
 * the list unchanged.
 */
package cn.syterix.bobotv.ui.activity.video;

import static cn.syterix.bobotv.AppDriver.await;
import static cn.syterix.bobotv.AppDriver.pullUp;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A filter list shows the first page and asks for the next one when pulled up. */
@RunWith(RobolectricTestRunner.class)
public class SiftListActivityTest extends AppTestBase {

    @Test
    public void filterListPages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SiftListActivity.class);
        intent.putExtra("area_title", "筛选结果");
        // area_title and dataLink are the extras the screen reads, and the query selects the movie
        // category.
        intent.putExtra("dataLink", base + "api/videos/list?category=movie");
        SiftListActivity sift = Robolectric.buildActivity(SiftListActivity.class, intent).setup().get();
        RecyclerView grid = sift.findViewById(R.id.videolist_recycleview);
        await(() -> grid.getAdapter().getItemCount() == 4);

        View layout = sift.findViewById(R.id.id_swipe_ly);
        // pullUp drives the swipe layout's load-more gesture, which sends the next-page request.
        pullUp(layout);

        await(() -> ShadowToast.showedToast(sift.getString(R.string.label_no_more)));
        // The count is still four, because the empty next page added nothing.
        assertEquals(4, grid.getAdapter().getItemCount());
    }
}
