/*
 * Exercises SDNManager's public calls against the device-management service on the backend server,
 * with sdnCall turning each listener-based call into its result. setUp initialises the module
 * before each test. Each test then logs in with a fresh token, binds its own gateway serial, and
 * reads or changes that gateway, so no two tests touch the same gateway. Results are compared by
 * their code string, where 0 means success.
 */
package com.smart.river.wifimanage.manager;

import static cn.syterix.bobotv.ui.activity.sdn.SmartHomeTestSupport.sdnCall;
import static org.junit.Assert.assertEquals;

import cn.syterix.bobotv.AppTestBase;

import com.smart.river.wifimanage.sdkbeen.BaseResponse;
import com.smart.river.wifimanage.sdkbeen.DeviceEntityResponse;
import com.smart.river.wifimanage.sdkbeen.SDNDeviceEntity;
import com.smart.river.wifimanage.sdkbeen.SDNInfoEntity;
import com.smart.river.wifimanage.sdkbeen.WiFiInfo;
import com.smart.river.wifimanage.sdkbeen.WiFiSettingEntity;
import com.smart.river.wifimanage.sdkbeen.WiFiSettingInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The module's public calls against the device-management stand-in (stub.SdnService, on the backend stand-in). */
@RunWith(RobolectricTestRunner.class)
public class SDNManagerTest extends AppTestBase {

    /**
     * getInstance returns the one shared module object, so state from an earlier test may still be
     * present; each test logs in and binds again.
     */
    private final SDNManager sdn = SDNManager.getInstance();

    @Before
    public void setUp() throws Exception {
        // init with an app key and secret must answer 0 before the other calls are tried.
        BaseResponse init = sdnCall(l -> sdn.init("app-key", "app-secret", RuntimeEnvironment.getApplication(), l));
        assertEquals("0", init.getCode());
    }

    /** Logs a new user in (the gateways outlive the test) and binds the gateway. */
    private void loginAndBind(String user, String sn) {
        // The nanoTime suffix makes each access token new, so a login never reuses a session from
        // an earlier test or run.
        String accessToken = user + "-" + System.nanoTime();
        assertEquals("0", sdnCall(l -> sdn.getSessionForToken(accessToken, "", l)).getCode());
        assertEquals("0", sdnCall(l -> sdn.bindGateway(sn, l)).getCode());
    }

    @Test
    public void showsTheBoundGatewayItsWifiAndDevices() throws Exception {
        loginAndBind("user-overview", "GW2000A0001");

        // For GW2000A0001 the gateway info reports model GW-2000 with status 1, and the WLAN list
        // reports the name Home-0001.
        SDNInfoEntity info = sdnCall(sdn::getSDNInfo);
        assertEquals("GW-2000", info.getData().getModel());
        assertEquals("1", info.getData().getStatus());
        WiFiSettingEntity wifi = sdnCall(sdn::getDeviceWlanList);
        assertEquals("Home-0001", wifi.getData().getWifi2GParams().getName());

        // The device list holds three entries, and counting isOnlineStatus finds two of them
        // online.
        DeviceEntityResponse devices = sdnCall(l -> sdn.queryMountDeviceList(false, 30, 1, l));
        int online = 0;
        for (SDNDeviceEntity device : devices.getData()) {
            online += device.isOnlineStatus() ? 1 : 0;
        }
        assertEquals(3, devices.getData().size());
        assertEquals(2, online);
        assertEquals("0", sdnCall(sdn::deviceManageReboot).getCode());
    }

    @Test
    public void updateWlanSendsTheNewValuesAndTheNextReadShowsThem() throws Exception {
        loginAndBind("user-wlan", "GW2000A0002");
        // The read WiFiInfo is changed in place and sent back inside a new WiFiSettingInfo that
        // holds only these parameters.
        WiFiInfo info = ((WiFiSettingEntity) sdnCall(sdn::getDeviceWlanList)).getData().getWifi2GParams();
        info.setName("Living-Room");
        info.setPassword("new-pass-123");
        info.setEncrytType("1");
        WiFiSettingInfo settingInfo = new WiFiSettingInfo();
        settingInfo.setWifi2GParams(info);

        // The update answers 0, and a fresh read returns the new name, password and encryption
        // type.
        assertEquals("0", sdnCall(l -> sdn.updateWlan(true, settingInfo, l)).getCode());

        WiFiInfo after = ((WiFiSettingEntity) sdnCall(sdn::getDeviceWlanList)).getData().getWifi2GParams();
        assertEquals("Living-Room", after.getName());
        assertEquals("new-pass-123", after.getPassword());
        assertEquals("1", after.getEncrytType());
    }

    @Test
    public void bindsByTheSerialNumberUntilUnbindOrLogout() throws Exception {
        loginAndBind("user-bind", "GW2000A0003");
        assertEquals("GW-2000", ((SDNInfoEntity) sdnCall(sdn::getSDNInfo)).getData().getModel());

        // A second bind while a gateway is bound fails with 983. After unbinding, getSDNInfo
        // answers 986, since no gateway is bound.
        BaseResponse again = sdnCall(l -> sdn.bindGateway("GW2000A0004", l));
        assertEquals("983", again.getCode());
        assertEquals("0", sdnCall(sdn::unBindUserDevice).getCode());
        assertEquals("986", sdnCall(sdn::getSDNInfo).getCode());

        // With the session gone, getSDNInfo answers 998 rather than the no-gateway 986.
        sdn.logout();
        assertEquals("998", sdnCall(sdn::getSDNInfo).getCode());
    }
}
