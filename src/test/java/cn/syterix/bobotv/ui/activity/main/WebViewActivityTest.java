package cn.syterix.bobotv.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.syterix.bobotv.AppDriver;
import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.VideoTestSupport;
import cn.syterix.bobotv.ui.activity.video.MovieDetailActivity;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A page opens in the web screen, and its JS bridge answers the user and opens a video. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends AppTestBase {

    @Test
    public void thePageLoadsAndItsBridgeAnswersTheUserAndOpensAMovie() {
        // Logs in through the test support, which returns the user id that the bridge is expected
        // to report.
        String userId = VideoTestSupport.login("13912000241");
        String page = base + "page/vip.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", page).putExtra("title", "VIP");
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        BridgeWebView web = AppDriver.find(screen.getWindow().getDecorView(), BridgeWebView.class);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // Holds the bridge answer. It is read straight after `dispatch`, so the handler must
        // answer before `dispatch` returns.
        String[] answer = {null};
        web.dispatch("getUserInfo", "", data -> answer[0] = data);
        // The answer is JSON carrying a `status` and a `user` object with a `userId`.
        JsonObject info = JsonParser.parseString(answer[0]).getAsJsonObject();
        assertEquals("success", info.get("status").getAsString());
        assertEquals(userId, info.getAsJsonObject("user").get("userId").getAsString());

        // The `videoplay` payload names a `vod` item `m1001`. The handler routes it to the movie
        // detail screen with that code as its `video_code` extra.
        web.dispatch("videoplay", "{\"vodType\": \"vod\", \"code\": \"m1001\", \"url\": \"" + base + "api/videos/m1001\"}",
                data -> { });
        // Waits up to 1000 ms for the detail screen to be started.
        Intent detail = AppDriver.nextStarted(1000);
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("m1001", detail.getStringExtra("video_code"));
    }
}
