/*
 * Checks the live channel screen against the backend. With tomorrow's schedule it lists the
 * programmes, reserves the first one offering 预约 and records that reservation on the server. With
 * an address nobody answers, it shows the load-failure toast. Both tests build the screen from an
 * Intent carrying the dataLink, video_code and video_title extras.
 */
package cn.syterix.bobotv.ui.activity.video;

import static cn.syterix.bobotv.AppDriver.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.R;
import cn.syterix.bobotv.VideoTestSupport;
import cn.syterix.bobotv.utils.Constants;
import cn.syterix.bobotv.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.BackendServer;

/** A live channel shows a day's schedule and reserves a future programme. */
@RunWith(RobolectricTestRunner.class)
public class LiveDetailActivityTest extends AppTestBase {

    /**
     * Looks only at attached row views (getChildCount), so it returns null until the list has been
     * laid out. That is why the waits below poll it rather than the adapter, and why a null result
     * means "not yet" rather than "never".
     */
    private static TextView firstButton(RecyclerView schedule, String text) {
        for (int i = 0; i < schedule.getChildCount(); i++) {
            TextView button = schedule.getChildAt(i).findViewById(R.id.yuyue_button);
            if (text.equals(button.getText().toString())) {
                return button;
            }
        }
        return null;
    }

    @Test
    public void channelShowsTodaysScheduleAndReservesAFutureProgramme() {
        VideoTestSupport.loadConfig();
        String userId = VideoTestSupport.login("13700000015");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDetailActivity.class);
        // tomorrow's schedule, so that a future programme is there at any time of day
        intent.putExtra("dataLink", String.format(Constants.dayUrlFormat, "c1", DateUtils.dayKeyOffset(1), DateUtils.dayKeyOffset(1)));
        intent.putExtra("video_code", "c1");
        intent.putExtra("video_title", "新闻综合");
        LiveDetailActivity live = Robolectric.buildActivity(LiveDetailActivity.class, intent).setup().get();
        // The list view itself exists only after the page loads, so both the view and a reservable
        // row are checked before going on.
        await(() -> live.findViewById(R.id.rv_list) != null
                && firstButton(live.findViewById(R.id.rv_list), "预约") != null);

        RecyclerView schedule = live.findViewById(R.id.rv_list);
        // Nine programmes are expected in tomorrow's schedule from the backend.
        assertEquals(9, schedule.getAdapter().getItemCount());
        firstButton(schedule, "预约").performClick();
        await(() -> ShadowToast.showedToast("预约成功"));
        // The click reaches the server, which stores exactly one reservation for this user.
        assertEquals(1, BackendServer.state().reservations(userId).size());
        // After success the same row's button relabels from 预约 to 已预约, so a button with the new
        // label must appear.
        await(() -> firstButton(schedule, "已预约") != null);
    }

    @Test
    public void aChannelThatCannotBeLoadedSaysSo() {
        VideoTestSupport.loadConfig();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDetailActivity.class);
        intent.putExtra("dataLink", "http://127.0.0.1:1/no-server-here"); // nothing listens on port 1
        intent.putExtra("video_code", "c1");
        Robolectric.buildActivity(LiveDetailActivity.class, intent).setup();
        await(() -> ShadowToast.showedToast("页面加载失败"));
    }
}
