package cn.syterix.bobotv.ui.fragment.main;

import static cn.syterix.bobotv.AppDriver.await;
import static cn.syterix.bobotv.AppDriver.layout;
import static cn.syterix.bobotv.AppDriver.texts;
import static cn.syterix.bobotv.ui.activity.sdn.SmartHomeTestSupport.bindGateway;
import static cn.syterix.bobotv.ui.activity.sdn.SmartHomeTestSupport.logIn;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.IptvTestSupport;
import cn.syterix.bobotv.utils.UserUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The smart-home tab of a logged-in user with a bound box and a bound gateway. */
@RunWith(RobolectricTestRunner.class)
public class TabSmartHomeFragmentTest extends AppTestBase {

    @Test
    public void listsTheBoundBoxesAndTheGatewayWithItsOnlineDevices() throws Exception {
        logIn();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IptvTestSupport.bind("STB20240001", "客厅盒子");
        bindGateway(activity, "GW2000A0003");
        UserUtils.loggedIn = false; // as after a new start: the tab logs in to the module itself

        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new TabSmartHomeFragment()).commitNow();

        // the gateway card and the boxes' online list arrive by separate requests
        View root = activity.getWindow().getDecorView();
        await(() -> texts(layout(root, 4000)).contains("2台设备在线") && texts(layout(root, 4000)).contains("解绑"));
        List<String> shown = texts(layout(root, 4000));
        assertTrue(shown.toString(), shown.contains("IPTV机顶盒"));
        assertTrue(shown.toString(), shown.contains("客厅盒子"));
        assertTrue(shown.toString(), shown.contains("解绑"));
        assertTrue(shown.toString(), shown.contains("家庭网关"));
        assertTrue(shown.toString(), shown.contains("GW2000A0003"));
    }
}
