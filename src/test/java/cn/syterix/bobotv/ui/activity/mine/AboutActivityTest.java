/*
 * Clicks each entry of the about screen and checks the intent it starts. The agreement, privacy
 * and account-removal entries open the web screen on their URLs, and the feedback entry opens the
 * feedback screen.
 */
package cn.syterix.bobotv.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.main.WebViewActivity;
import cn.syterix.bobotv.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The entries of the about screen open their pages. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest extends AppTestBase {

    /**
     * Clicks an entry and returns the next started intent, which is null if the click started
     * nothing.
     */
    private static Intent open(AboutActivity about, int entry) {
        about.findViewById(entry).performClick();
        return shadowOf(about).getNextStartedActivity();
    }

    @Test
    public void entriesOpenTheirPages() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);

        // The agreement entry must start `WebViewActivity`. The following entries are checked only
        // by their `url` extra.
        Intent protocol = open(about, R.id.ll_protocal);
        assertEquals(WebViewActivity.class.getName(), protocol.getComponent().getClassName());
        assertEquals("http://tvapp.example/xieyi.html", protocol.getStringExtra("url"));
        assertEquals("http://tvapp.example/yinsi.html", open(about, R.id.ll_ystk).getStringExtra("url"));
        assertEquals(Constants.LOGOUT_URL, open(about, R.id.ll_destory).getStringExtra("url"));
        assertEquals(FeedbackActivity.class.getName(), open(about, R.id.ll_feedback).getComponent().getClassName());
    }
}
