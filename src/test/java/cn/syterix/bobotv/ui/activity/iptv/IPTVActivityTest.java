package cn.syterix.bobotv.ui.activity.iptv;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syterix.bobotv.AppDriver;
import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.R;
import cn.syterix.bobotv.utils.Constants;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** J27: the IPTV home lists the server's recommended channels and its grid sections. */
@RunWith(RobolectricTestRunner.class)
public class IPTVActivityTest extends AppTestBase {

    private static JsonObject get(String url) throws Exception {
        try (InputStreamReader in = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    @Test
    public void theHomeShowsTheServersChannelsAndGrids() throws Exception {
        JsonArray areas = get(Constants.IPTV_AREA_URL).getAsJsonArray("areaDatas");
        JsonArray channels = get(areas.get(0).getAsJsonObject().get("dataLink").getAsString()).getAsJsonArray("categoryitem");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IPTVActivity.class).putExtra("arg_url", Constants.IPTV_AREA_URL);
        IPTVActivity activity = Robolectric.buildActivity(IPTVActivity.class, intent).setup().get();
        LinearLayout row = activity.findViewById(R.id.hs_recommend_channel);
        LinearLayout grids = activity.findViewById(R.id.ll_sub_container);
        AppDriver.await(() -> row.getChildCount() > 0);

        assertEquals(channels.size(), row.getChildCount());
        for (int i = 0; i < channels.size(); i++) {
            assertEquals(channels.get(i).getAsJsonObject().get("title").getAsString(),
                    ((TextView) row.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        assertEquals(areas.size() - 2, grids.getChildCount());
        assertEquals(areas.get(2).getAsJsonObject().get("areaTitle").getAsString(),
                ((TextView) grids.getChildAt(0).findViewById(R.id.tv_area_title)).getText().toString());
    }
}
