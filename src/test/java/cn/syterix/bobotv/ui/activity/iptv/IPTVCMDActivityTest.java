/*
 * Drives the remote pad and voice search screens against the test backend. The key test logs in
 * with a box, lays out the pad and taps each key in turn. It then reads the key codes the backend
 * recorded for that box. The voice search test passes a keyword, waits for the result count line
 * and opens the first result's cast screen.
 */
package cn.syterix.bobotv.ui.activity.iptv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.syterix.bobotv.AppDriver;
import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.IptvTestSupport;
import cn.syterix.bobotv.R;
import cn.syterix.bobotv.model.iptv.model.BindEntry;
import cn.syterix.bobotv.ui.activity.video.AirPlayMovieActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import stub.BackendServer;

/**
 * The remote's keys reach the box as their key codes; the voice search runs on its text.
 * The app's clock (utils.DateUtils) runs on Robolectric's clock here, so the pad's one-second
 * guard against double taps passes when the test moves that clock on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "cn.syterix.bobotv.utils")
public class IPTVCMDActivityTest extends AppTestBase {

    @Test
    public void eachKeySendsItsKeyCode() {
        BindEntry bind = IptvTestSupport.loginWithBox();
        IPTVCMDActivity activity = Robolectric.buildActivity(IPTVCMDActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        // The pad's keys live in RecyclerView rows that exist only after layout, so layout at
        // width 1920 is retried until tv_1 can be found.
        AppDriver.await(() -> {
            AppDriver.layout(rows, 1920);
            return rows.findViewById(R.id.tv_1) != null;
        });
        // keys and codes are parallel arrays of 20 entries each, so entry i of keys must send
        // entry i of codes.
        int[] keys = {R.id.tv_0, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7,
                R.id.tv_8, R.id.tv_9, R.id.iv_main, R.id.iv_menu, R.id.iv_back, R.id.iv_vol_add, R.id.iv_vol_minus,
                R.id.btn_menu_up, R.id.btn_menu_down, R.id.btn_menu_left, R.id.btn_menu_right, R.id.btn_menu_ok};
        String[] codes = {"7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "3", "82", "4", "24", "25",
                "19", "20", "21", "22", "23"};
        // The same list is read after every tap, so each wait below sees the entries added since
        // the last one.
        List<String> sent = BackendServer.state().box(bind.getStbNo()).keys;
        for (int i = 0; i < keys.length; i++) {
            // the pad ignores a tap within a second of the one before
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
            rows.findViewById(keys[i]).performClick();
            // The lambda needs an effectively final copy of i. Waiting for exactly i+1 keys ties
            // each recorded code to its own tap.
            int count = i + 1;
            AppDriver.await(() -> sent.size() == count);
        }
        // Order counts: the list must equal codes exactly, with no extra or repeated keys.
        assertEquals(java.util.Arrays.asList(codes), sent);
    }

    @Test
    public void voiceSearchListsWhatTheTextFindsAndOpensItsCastScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IPTVVoiceSearchActivity.class)
                .putExtra("keyword", "极地之眼");
        IPTVVoiceSearchActivity activity = Robolectric.buildActivity(IPTVVoiceSearchActivity.class, intent).setup().get();
        TextView count = activity.findViewById(R.id.tv_result_title);
        // The title stays empty until results arrive, so non-empty text marks the search as done.
        AppDriver.await(() -> count.getText().length() > 0);
        assertEquals("为您找到1个符合条件的结果：", count.getText().toString());

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Layout creates the view holders; without it, findViewHolderForAdapterPosition(0) returns
        // null.
        AppDriver.layout(list, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent cast = shadowOf(activity).getNextStartedActivity();
        assertEquals(AirPlayMovieActivity.class.getName(), cast.getComponent().getClassName());
        // The one result opens AirPlayMovieActivity with its code in the video_code extra.
        assertEquals("m1003", cast.getStringExtra("video_code"));
    }
}
