/*
 * Opens IPTVActivity on the IPTV area URL and compares what it draws with the JSON the same server
 * returns through IptvTestSupport. The first area's dataLink feeds the recommended channel row,
 * and the areas from the third onward become grid sections in ll_sub_container. openHome waits
 * until the channel row has children, which marks the home as loaded. The cast test logs in with a
 * box, taps a grid movie and checks the play info the backend recorded for that box.
 */
package cn.syterix.bobotv.ui.activity.iptv;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syterix.bobotv.AppDriver;
import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.IptvTestSupport;
import cn.syterix.bobotv.R;
import cn.syterix.bobotv.model.iptv.model.BindEntry;
import cn.syterix.bobotv.utils.Constants;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.BackendServer;
import stub.BackendState;

/**
 * The IPTV home lists the server's recommended channels and its grid sections; casting a movie
 * from a grid.
 */
@RunWith(RobolectricTestRunner.class)
public class IPTVActivityTest extends AppTestBase {

    private static IPTVActivity openHome() {
        // arg_url gives the activity the area list to load.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IPTVActivity.class).putExtra("arg_url", Constants.IPTV_AREA_URL);
        IPTVActivity activity = Robolectric.buildActivity(IPTVActivity.class, intent).setup().get();
        LinearLayout row = activity.findViewById(R.id.hs_recommend_channel);
        // The row fills asynchronously, so tests read it only after its first child is added.
        AppDriver.await(() -> row.getChildCount() > 0);
        return activity;
    }

    @Test
    public void theHomeShowsTheServersChannelsAndGrids() throws Exception {
        JsonArray areas = IptvTestSupport.getJson(Constants.IPTV_AREA_URL).getAsJsonArray("areaDatas");
        JsonArray channels = IptvTestSupport.getJson(areas.get(0).getAsJsonObject().get("dataLink").getAsString())
                .getAsJsonArray("categoryitem");

        IPTVActivity activity = openHome();
        LinearLayout row = activity.findViewById(R.id.hs_recommend_channel);
        LinearLayout grids = activity.findViewById(R.id.ll_sub_container);

        // Channel i in the server's list must be the i-th view in the row, in the same order.
        assertEquals(channels.size(), row.getChildCount());
        for (int i = 0; i < channels.size(); i++) {
            assertEquals(channels.get(i).getAsJsonObject().get("title").getAsString(),
                    ((TextView) row.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        // Areas 0 and 1 make no grid, so five areas, for example, give three sections, the first
        // titled after area 2.
        assertEquals(areas.size() - 2, grids.getChildCount());
        assertEquals(areas.get(2).getAsJsonObject().get("areaTitle").getAsString(),
                ((TextView) grids.getChildAt(0).findViewById(R.id.tv_area_title)).getText().toString());
    }

    @Test
    public void aMovieTappedInAGridIsCastAsTpVod() throws Exception {
        BindEntry bind = IptvTestSupport.loginWithBox();
        // The expected movie is subitem 0 of item 1 in area 2, the area shown in the first grid.
        JsonObject movie = IptvTestSupport.getJson(Constants.IPTV_AREA_URL).getAsJsonArray("areaDatas").get(2).getAsJsonObject()
                .getAsJsonArray("items").get(1).getAsJsonObject().getAsJsonArray("subitems").get(0).getAsJsonObject();
        GridView grid = openHome().findViewById(R.id.ll_sub_container).findViewById(R.id.grid_view);

        // getView(1) builds the cell for position 1 without laying out the GridView; its ll_item1
        // matches subitem 0 of item 1 above.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.ll_item1).performClick();
        // Casting asks for a box, and the helper makes that choice in the dialog.
        IptvTestSupport.pickBoxInCastDialog();

        BackendState.Box box = BackendServer.state().box(bind.getStbNo());
        // The wait ends when the backend marks the box as playing; the play info it recorded is
        // checked after that.
        AppDriver.await(() -> box.playing);
        assertEquals(movie.get("itemCode").getAsString(), box.playInfo.get("code"));
        assertEquals("tp_vod", box.playInfo.get("type"));
    }
}
