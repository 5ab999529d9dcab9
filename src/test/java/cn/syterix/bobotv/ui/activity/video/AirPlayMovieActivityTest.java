/*
 * Casts the movie coded by MOVIE to the box bound by IptvTestSupport.loginWithBox and follows the
 * box state kept by BackendServer. openCastScreen opens the cast screen on that movie's link and
 * returns the header's cast button once the list has loaded. Each test clicks the button and picks
 * the box in the cast dialog. It then watches the box's last command, playing flag and play info,
 * along with the button text and the toast.
 */
package cn.syterix.bobotv.ui.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.syterix.bobotv.AppDriver;
import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.IptvTestSupport;
import cn.syterix.bobotv.R;
import cn.syterix.bobotv.model.iptv.model.BindEntry;
import cn.syterix.bobotv.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.BackendServer;
import stub.BackendState;

/** Casting a movie to the bound box and stopping it, and the online check before a cast. */
@RunWith(RobolectricTestRunner.class)
public class AirPlayMovieActivityTest extends AppTestBase {

    /**
     * Movie code that is put into the data link and expected back in the box's play info.
     */
    private static final String MOVIE = "m1003";

    /** The cast screen of the free movie, once its header row is there. */
    private static TextView openCastScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AirPlayMovieActivity.class)
                .putExtra("jump_type", "jump_list").putExtra("video_code", "")
                .putExtra("dataLink", String.format(Constants.MOVIE_URL_FORMAT, MOVIE));
        AirPlayMovieActivity activity = Robolectric.buildActivity(AirPlayMovieActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // Each poll lays the list out, because a holder for position 0 exists only after layout;
        // more than one item means content has arrived beyond the header.
        AppDriver.await(() -> {
            AppDriver.layout(list, 1920);
            RecyclerView.ViewHolder header = list.findViewHolderForAdapterPosition(0);
            return header != null && list.getAdapter().getItemCount() > 1;
        });
        // The cast button sits in the header row at adapter position 0.
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_airplay);
    }

    private static String buttonText(TextView button) {
        // Lays out the root again before reading, so the button shows its latest text.
        AppDriver.layout(button.getRootView(), 1920);
        return button.getText().toString();
    }

    @Test
    public void castingAMovieSendsItsCodeAndStoppingSendsBack() {
        BindEntry bind = IptvTestSupport.loginWithBox();
        BackendState.Box box = BackendServer.state().box(bind.getStbNo());
        TextView button = openCastScreen();

        button.performClick();
        IptvTestSupport.pickBoxInCastDialog();
        // The play command goes out asynchronously after the box is picked, so the playing flag is
        // awaited before the command and code are checked.
        AppDriver.await(() -> box.playing);
        assertEquals("play", box.lastType);
        assertEquals(MOVIE, box.playInfo.get("code"));
        AppDriver.await(() -> "停止投屏".equals(buttonText(button)));
        assertEquals("投屏成功", ShadowToast.getTextOfLatestToast());

        button.performClick();
        // A second click sends back, and the playing flag is then cleared.
        AppDriver.await(() -> "back".equals(box.lastType));
        assertFalse(box.playing);
        AppDriver.await(() -> "开始投屏".equals(buttonText(button)));
        assertEquals("已退出投屏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOfflineBoxGetsNoPlayCommand() {
        BindEntry bind = IptvTestSupport.loginWithBox();
        // The box is marked offline before the screen opens, so the online check fails on the
        // first cast.
        BackendServer.state().setBoxOnline(bind.getStbNo(), false);
        TextView button = openCastScreen();

        button.performClick();
        IptvTestSupport.pickBoxInCastDialog();
        AppDriver.await(() -> "该机顶盒不在线".equals(ShadowToast.getTextOfLatestToast()));
        BackendState.Box box = BackendServer.state().box(bind.getStbNo());
        // No command reached the box: its play info stays null and its last type stays empty.
        assertNull(box.playInfo);
        assertTrue(box.lastType.isEmpty());
        // The button keeps its start label because no cast began.
        assertEquals("开始投屏", buttonText(button));
    }
}
