/*
 * Builds the web video screen from an Intent with a title and a dataLink. It then checks through
 * the WebView's shadow that exactly that URL was the last one loaded, so the extra must reach the
 * WebView unchanged.
 */
package cn.syterix.bobotv.ui.activity.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web video page opens the page it is given. */
@RunWith(RobolectricTestRunner.class)
public class WebVideoActivityTest extends AppTestBase {

    @Test
    public void loadsTheGivenPage() {
        String page = base + "page/ad.html?id=ad-vod-1";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebVideoActivity.class)
                .putExtra("video_title", "片头广告").putExtra("dataLink", page);

        WebVideoActivity screen = Robolectric.buildActivity(WebVideoActivity.class, open).setup().get();

        // getLastLoadedUrl reports the argument of the latest loadUrl call on this WebView.
        assertEquals(page, shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
