package com.smart.river.wifimanage.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.smart.river.wifimanage.sdkbeen.BaseResponse;
import com.smart.river.wifimanage.sdkbeen.DeviceEntityResponse;
import com.smart.river.wifimanage.sdkbeen.SDNDeviceEntity;
import com.smart.river.wifimanage.sdkbeen.SDNInfoEntity;
import com.smart.river.wifimanage.sdkbeen.WiFiInfo;
import com.smart.river.wifimanage.sdkbeen.WiFiSettingEntity;
import com.smart.river.wifimanage.sdkbeen.WiFiSettingInfo;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.SdnService;

/** The module's public calls against the device-management stand-in (stub.SdnService). */
@RunWith(RobolectricTestRunner.class)
public class SDNManagerTest {

    private final SDNManager sdn = SDNManager.getInstance();

    /** One stand-in per JVM; the module reads sdn.base.url once, when its HTTP classes load. */
    private static synchronized void ensureServer() throws Exception {
        if (System.getProperty("sdn.base.url") == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            SdnService.register(server);
            server.start();
            System.setProperty("sdn.base.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/sdn/");
        }
    }

    private static <T extends BaseResponse> T call(Consumer<SDNWiFiCallBack.BaseListener<T>> request)
            throws InterruptedException {
        AtomicReference<T> result = new AtomicReference<>();
        request.accept(result::set);
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    @Before
    public void setUp() throws Exception {
        ensureServer();
        BaseResponse init = call(l -> sdn.init("app-key", "app-secret", RuntimeEnvironment.getApplication(), l));
        assertEquals("0", init.getCode());
    }

    private void loginAndBind(String accessToken, String sn) throws InterruptedException {
        assertEquals("0", call(l -> sdn.getSessionForToken(accessToken, "", l)).getCode());
        assertEquals("0", call(l -> sdn.bingingDevice(sn, l)).getCode());
    }

    @Test
    public void showsTheBoundGatewayItsWifiAndDevices() throws Exception {
        loginAndBind("user-overview", "GW2000A0001");

        SDNInfoEntity info = call(sdn::getSDNInfo);
        assertEquals("GW-2000", info.getData().getModel());
        assertEquals("1", info.getData().getStatus());
        WiFiSettingEntity wifi = call(sdn::getDeviceWlanList);
        assertEquals("Home-0001", wifi.getData().getWifi2GParams().getName());

        DeviceEntityResponse devices = call(l -> sdn.queryMountDeviceList(false, 30, 1, l));
        int online = 0;
        for (SDNDeviceEntity device : devices.getData()) {
            online += device.isOnlineStatus() ? 1 : 0;
        }
        assertEquals(3, devices.getData().size());
        assertEquals(2, online);
        assertEquals("0", call(sdn::deviceManageReboot).getCode());
    }

    @Test
    public void updateWlanSendsTheNewValuesAndTheNextReadShowsThem() throws Exception {
        loginAndBind("user-wlan", "GW2000A0002");
        WiFiInfo info = ((WiFiSettingEntity) call(sdn::getDeviceWlanList)).getData().getWifi2GParams();
        info.setName("Living-Room");
        info.setPassword("new-pass-123");
        info.setEncrytType("1");
        WiFiSettingInfo settingInfo = new WiFiSettingInfo();
        settingInfo.setWifi2GParams(info);

        assertEquals("0", call(l -> sdn.updateWlan(true, settingInfo, l)).getCode());

        WiFiInfo after = ((WiFiSettingEntity) call(sdn::getDeviceWlanList)).getData().getWifi2GParams();
        assertEquals("Living-Room", after.getName());
        assertEquals("new-pass-123", after.getPassword());
        assertEquals("1", after.getEncrytType());
    }

    @Test
    public void bindsByTheSerialNumberUntilUnbindOrLogout() throws Exception {
        loginAndBind("user-bind", "GW2000A0003");
        assertEquals("GW-2000", ((SDNInfoEntity) call(sdn::getSDNInfo)).getData().getModel());

        BaseResponse again = call(l -> sdn.bingingDevice("GW2000A0004", l));
        assertEquals("983", again.getCode());
        assertEquals("0", call(sdn::unBindUserDevice).getCode());
        assertEquals("986", call(sdn::getSDNInfo).getCode());

        sdn.logout();
        assertEquals("998", call(sdn::getSDNInfo).getCode());
    }
}
