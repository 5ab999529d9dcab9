package cn.syterix.bobotv.ui.activity.iptv;

import static org.junit.Assert.assertEquals;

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

import stub.BackendServer;

/** "我的IPTV" shows the member info of the active box from the IPTV member centre. */
@RunWith(RobolectricTestRunner.class)
public class IPTVCenterActivityTest extends AppTestBase {

    @Test
    public void theCentreShowsTheActiveBoxsMemberInfo() {
        BindEntry bind = IptvTestSupport.loginWithBox();
        // Two amounts are seeded for the bound user, and the screen is expected to show their sum:
        // 30 + 5 gives "TV豆：35 个".
        BackendServer.state().setCoins(bind.getUserId(), 30, 5);
        IPTVCenterActivity activity = Robolectric.buildActivity(IPTVCenterActivity.class).setup().get();
        TextView account = activity.findViewById(R.id.text_iptv_stbNo);
        // The account line is filled in only after the member info arrives, so the test waits for
        // it before reading either text view.
        AppDriver.await(() -> account.getText().toString().endsWith(bind.getStbNo()));
        assertEquals("IPTV账号：" + bind.getStbNo(), account.getText().toString());
        assertEquals("TV豆：35 个", ((TextView) activity.findViewById(R.id.text_money)).getText().toString());
    }
}
