/*
 * Checks the gateway screen end to end after bindGateway has bound a gateway through a plain
 * FragmentActivity. The screen is opened with the returned MAC and the serial, and its Wi-Fi rows
 * are awaited. The name and password are then changed through their edit screens by edit, and the
 * values are read back from the module with sdnCall. Unbinding comes last and closes the screen.
 */
package cn.syterix.bobotv.ui.activity.sdn;

import static cn.syterix.bobotv.AppDriver.await;
import static cn.syterix.bobotv.ui.activity.sdn.SmartHomeTestSupport.bindGateway;
import static cn.syterix.bobotv.ui.activity.sdn.SmartHomeTestSupport.logIn;
import static cn.syterix.bobotv.ui.activity.sdn.SmartHomeTestSupport.sdnCall;
import static cn.syterix.bobotv.ui.activity.sdn.SmartHomeTestSupport.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.R;

import com.smart.river.wifimanage.manager.SDNManager;
import com.smart.river.wifimanage.sdkbeen.WiFiInfo;
import com.smart.river.wifimanage.sdkbeen.WiFiSettingEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The gateway screen shows the gateway's Wi-Fi, changes its name and password, and unbinds it. */
@RunWith(RobolectricTestRunner.class)
public class SDNSettingActivityTest extends AppTestBase {

    /** Opens the edit screen a row of the gateway screen starts, saves value there, hands the result back. */
    private static void edit(SDNSettingActivity gateway, int row, Class<? extends Activity> screen, int field,
                             String value, String toast) {
        gateway.findViewById(row).performClick();
        // Each row starts its editor for a result, and the intent's component must be the expected
        // editor class.
        ShadowActivity.IntentForResult started = shadowOf(gateway).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // The editor is built from the started intent so it receives the extras the gateway screen
        // sent.
        Activity editor = Robolectric.buildActivity(screen, started.intent).setup().get();
        ((EditText) editor.findViewById(field)).setText(value);
        viewWithText(editor.findViewById(R.id.title_bar), "保存").performClick();
        // The editor finishes only after its save completes, so the toast is read after the wait.
        await(editor::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // Separately built activities do not pass results to each other, so the editor's result
        // code and data are handed back by hand; the gateway screen's row is checked only after
        // this.
        shadowOf(gateway).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void showsTheGatewayWifiSendsTheNewNameAndPasswordAndUnbinds() throws Exception {
        logIn();
        // Any activity can serve for the module login and bind; the returned MAC identifies the
        // gateway to the setting screen.
        String mac = bindGateway(Robolectric.buildActivity(FragmentActivity.class).setup().get(), "GW2000A0005");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SDNSettingActivity.class)
                .putExtra("deviceId", mac).putExtra("deviceName", "GW2000A0005");
        SDNSettingActivity gateway = Robolectric.buildActivity(SDNSettingActivity.class, intent).setup().get();

        // The Wi-Fi name and the online-device count may fill at different times, so both are
        // awaited in one condition.
        await(() -> "Home-0005".equals(gateway.tvWifiName.getText().toString())
                && "在线设备：2个".equals(gateway.tvGatewayOnlineNum.getText().toString()));
        assertEquals("WPA-PSK/WPA2-PSK", gateway.tvWifiEncryption.getText().toString());
        assertEquals("pw-gw2000a0005", gateway.edtWifiPwd.getText().toString());
        assertEquals(3, gateway.listView.getAdapter().getCount());

        edit(gateway, R.id.rl_wifi_name, ModifyWifiNameActivity.class, R.id.edt_wifi_name, "Living-Room", "WiFi名称修改成功");
        assertEquals("Living-Room", gateway.tvWifiName.getText().toString());
        edit(gateway, R.id.rl_wifi_pwd, ModifyWifiPwdActivity.class, R.id.edt_wifi_pwd, "new-pass-2024", "WiFi密码修改成功");
        assertEquals("new-pass-2024", gateway.edtWifiPwd.getText().toString());

        // Reads the gateway's Wi-Fi settings back from the module, proving the edits were sent and
        // not only shown.
        WiFiInfo wifi = ((WiFiSettingEntity) sdnCall(SDNManager.getInstance()::getDeviceWlanList)).getData().getWifi2GParams();
        assertEquals("Living-Room", wifi.getName());
        assertEquals("new-pass-2024", wifi.getPassword());
        assertEquals("2", wifi.getEncrytType());

        // unbinding closes the screen and tells its caller
        gateway.findViewById(R.id.tv_gateway_unbind).performClick();
        // Unbinding is asynchronous, and the screen finishes once it is done.
        await(gateway::isFinishing);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(gateway).getResultCode());
    }
}
