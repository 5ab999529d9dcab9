package cn.syterix.bobotv.ui.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.syterix.bobotv.AppDriver;
import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.VideoTestSupport;
import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.main.MainActivity;
import cn.syterix.bobotv.ui.activity.video.MovieDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The video tab's first page shows the server's home areas, and an item opens its detail
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class TabVideoFragmentTest extends AppTestBase {

    /** The view of an item, found by the code it carries for its tap. */
    private static View itemWithCode(View root, String code) {
        if (code.equals(root.getTag(R.id.itemCode)) && root.hasOnClickListeners()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = itemWithCode(((ViewGroup) root).getChildAt(i), code);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void homeAreasAreShownAndAMovieOpensItsDetailScreen() {
        VideoTestSupport.loadConfig();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // page tabs from the navigate area, then the first page's filter tags and recommend rows
        assertTrue(AppDriver.runUntil(() -> AppDriver.findText(main, "热门电影") != null, 15000));
        for (String text : new String[]{"精选", "电影", "短视频", "电视剧", "热播剧集"}) {
            assertNotNull(text, AppDriver.findText(main, text));
        }

        View movie = itemWithCode(main.getWindow().getDecorView(), "m1001");
        assertNotNull(movie);
        AppDriver.tap(movie);
        Intent detail = AppDriver.nextStarted(1000);
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("m1001", detail.getStringExtra("video_code"));
    }
}
