/*
 * Checks the red packet on the bind detail screen. After a first bind, the red-packet panel
 * appears. Claiming it hides the panel and shows a dialog with the amount. A second claim is
 * answered with an already-claimed toast.
 */
package cn.syterix.bobotv.ui.activity.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import cn.syterix.bobotv.AppDriver;
import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.IptvTestSupport;
import cn.syterix.bobotv.R;
import cn.syterix.bobotv.model.iptv.model.BindEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The first bind brings a red packet, which the bind detail screen claims once. */
@RunWith(RobolectricTestRunner.class)
public class BindIPTVDetailActivityTest extends AppTestBase {

    @Test
    public void theRedPacketOfTheFirstBindIsClaimedOnce() {
        BindEntry bind = IptvTestSupport.loginWithBox();
        // `newIntent` carries the box's number and formatted name, which the screen uses to load
        // that bind's detail.
        BindIPTVDetailActivity activity = Robolectric.buildActivity(BindIPTVDetailActivity.class,
                BindIPTVDetailActivity.newIntent(RuntimeEnvironment.getApplication(), bind.getStbNo(), bind.getFormatStbName()))
                .setup().get();
        View redPack = activity.findViewById(R.id.rl_red_pack);
        // The panel becomes visible only after the bind's detail arrives with a red packet.
        AppDriver.await(() -> redPack.getVisibility() == View.VISIBLE);

        View claim = activity.findViewById(R.id.ib_redpack_get);
        claim.performClick();
        // A successful claim hides the panel and opens a dialog whose amount text reads
        // "恭喜获得10元红包".
        AppDriver.await(() -> redPack.getVisibility() == View.GONE);
        assertEquals("恭喜获得10元红包",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_esuring_money)).getText().toString());

        // `performClick` still calls the listener on the now hidden button, so the second claim
        // goes through and is turned away with the toast.
        claim.performClick();
        AppDriver.await(() -> "红包已领取".equals(ShadowToast.getTextOfLatestToast()));
    }
}
