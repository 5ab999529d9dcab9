/*
 * Feeds scanned QR text straight into AddSDNDeviceActivity.onActivityResult with request code
 * 1005, after both the app user and the home-network module are logged in. A valid text carries
 * the serial as an sn parameter. For it, the screen binds the gateway on the module and on the
 * backend and shows the gateway's Wi-Fi name and model. A text without sn is refused at once, and
 * an unknown serial shows the module's error toast.
 */
package cn.syterix.bobotv.ui.activity.sdn;

import static cn.syterix.bobotv.AppDriver.await;
import static cn.syterix.bobotv.ui.activity.sdn.SmartHomeTestSupport.logIn;
import static cn.syterix.bobotv.ui.activity.sdn.SmartHomeTestSupport.sdnLogIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.zxing.CaptureActivity;
import cn.syterix.bobotv.utils.UserUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.BackendServer;

/** Binding a home gateway by the serial number a QR code carries. */
@RunWith(RobolectricTestRunner.class)
public class AddSDNDeviceActivityTest extends AppTestBase {

    private static Intent scan(String text) {
        // Wraps the text in the extra under which the capture screen returns its result.
        return new Intent().putExtra(CaptureActivity.EXTRA_CODE_URL, text);
    }

    @Test
    public void bindsTheGatewayOfTheScannedSerialNumberOnTheModuleAndTheBackend() throws Exception {
        logIn();
        AddSDNDeviceActivity activity = Robolectric.buildActivity(AddSDNDeviceActivity.class).setup().get();
        sdnLogIn(activity);

        // The scan result is delivered directly under request code 1005 instead of through a
        // started capture screen.
        activity.onActivityResult(1005, Activity.RESULT_OK, scan("http://qr.example/gw?sn=GW2000A0004"));

        // The backend record and the shown Wi-Fi name both arrive asynchronously, so each is
        // awaited before the other fields are read.
        await(() -> !BackendServer.state().smartDevices(UserUtils.getUserId()).isEmpty());
        await(() -> "Home-0004".equals(activity.tvBindWifiValue.getText().toString()));
        assertEquals("GW-2000", activity.tvBindDeviceValue.getText().toString());
        assertEquals(View.VISIBLE, activity.bindInfo.getVisibility());
        assertEquals("完成绑定", activity.tvBind.getText().toString());
        List<stub.BackendState.SmartDevice> devices = BackendServer.state().smartDevices(UserUtils.getUserId());
        assertEquals("GW2000A0004", devices.get(0).deviceName);
        assertEquals("02:00:5E:10:00:04", devices.get(0).deviceId);
        // The gateway is stored with type 4 and provider sdn, and its MAC address serves as the
        // device id.
        assertEquals("4", devices.get(0).deviceType);
        assertEquals("sdn", devices.get(0).provider);

        activity.findViewById(R.id.btn_bind).performClick();
        // After a successful bind, tapping bind closes the screen with RESULT_OK.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void refusesAQrTextWithoutSerialAndShowsTheModulesAnswerForAnUnknownOne() throws Exception {
        logIn();
        AddSDNDeviceActivity activity = Robolectric.buildActivity(AddSDNDeviceActivity.class).setup().get();
        sdnLogIn(activity);

        activity.onActivityResult(1005, Activity.RESULT_OK, scan("GW2000A0004"));
        // A text with no sn parameter is refused synchronously, so no wait is needed; the toast
        // repeats the text.
        assertEquals("操作失败：GW2000A0004", ShadowToast.getTextOfLatestToast());

        activity.onActivityResult(1005, Activity.RESULT_OK, scan("sn=NO-SUCH-GATEWAY"));
        // An sn of an unknown serial reaches the module, whose answer becomes the toast, and the
        // bind info stays hidden.
        await(() -> "资源不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.bindInfo.getVisibility());
    }
}
