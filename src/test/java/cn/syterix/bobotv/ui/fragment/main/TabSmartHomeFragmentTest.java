package cn.syterix.bobotv.ui.fragment.main;

import static cn.syterix.bobotv.AppDriver.await;
import static cn.syterix.bobotv.ui.activity.sdn.SmartHomeTestSupport.bindGateway;
import static cn.syterix.bobotv.ui.activity.sdn.SmartHomeTestSupport.layOut;
import static cn.syterix.bobotv.ui.activity.sdn.SmartHomeTestSupport.logIn;
import static cn.syterix.bobotv.ui.activity.sdn.SmartHomeTestSupport.texts;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.manager.StbBindManager;
import cn.syterix.bobotv.model.iptv.model.BindEntry;
import cn.syterix.bobotv.utils.UserUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J39: the smart-home tab of a logged-in user with a bound box and a bound gateway. */
@RunWith(RobolectricTestRunner.class)
public class TabSmartHomeFragmentTest extends AppTestBase {

    @Test
    public void listsTheBoundBoxesAndTheGatewayWithItsOnlineDevices() throws Exception {
        logIn();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<Object> bound = new AtomicReference<>();
        StbBindManager.getInstance().bindStb("STB20240001", "客厅盒子", "2.0", "", "tester", new StbBindManager.BindCallback() {
            @Override
            public void onSuccess4(BindEntry bindEntry) {
                bound.set(bindEntry);
            }

            @Override
            public void onFailure4(String message) {
                bound.set(message);
            }
        });
        await(() -> bound.get() != null);
        bindGateway(activity, "GW2000A0003");
        UserUtils.loggedIn = false; // as after a new start: the tab logs in to the module itself

        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new TabSmartHomeFragment()).commitNow();

        // the gateway card and the boxes' online list arrive by separate requests
        await(() -> texts(layOut(activity)).contains("2台设备在线") && texts(layOut(activity)).contains("解绑"));
        List<String> shown = texts(layOut(activity));
        assertTrue(shown.toString(), shown.contains("IPTV机顶盒"));
        assertTrue(shown.toString(), shown.contains("客厅盒子"));
        assertTrue(shown.toString(), shown.contains("解绑"));
        assertTrue(shown.toString(), shown.contains("家庭网关"));
        assertTrue(shown.toString(), shown.contains("GW2000A0003"));
    }
}
