package cn.syterix.bobotv.ui.activity.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import cn.syterix.bobotv.AppDriver;
import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.VideoTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's tabs and the work it starts, from the backend stand-in's answers. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    private MainActivity main;

    @Before
    public void openMainScreen() {
        // Loads the config before the activity is built, because the main screen reads from it
        // while setting up.
        VideoTestSupport.loadConfig();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void tabsComeFromTheServersBottomNavigation() {
        // The layout's own first label is "首页"; the server's bottom navigation names it "视频".
        assertTrue(AppDriver.runUntil(() -> AppDriver.findText(main, "视频") != null, 10000));
        for (String tab : new String[]{"直播", "IPTV", "发现", "我的"}) {
            assertNotNull(tab, AppDriver.findText(main, tab));
        }
    }

    @Test
    public void startupMessageFromTheServerIsShown() {
        // The message dialog is shown after the server answers. The test waits until a dialog
        // exists and is showing.
        assertTrue(AppDriver.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog message = ShadowDialog.getLatestDialog();
        assertNotNull(AppDriver.findText(message.getWindow().getDecorView(), "欢迎使用播播电视"));
        assertNotNull(AppDriver.findText(message.getWindow().getDecorView(), "知道了"));
    }
}
