package cn.syterix.bobotv.ui.activity.sdn;

import static cn.syterix.bobotv.AppDriver.await;
import static cn.syterix.bobotv.AppDriver.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import cn.syterix.bobotv.AccountTestSupport;
import cn.syterix.bobotv.callback.SuccessMessageCallback;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.manager.LoginManager;
import cn.syterix.bobotv.utils.PrefsUtils;
import cn.syterix.bobotv.utils.UserUtils;

import com.smart.river.wifimanage.manager.SDNManager;
import com.smart.river.wifimanage.manager.SDNWiFiCallBack;
import com.smart.river.wifimanage.sdkbeen.BaseResponse;
import com.smart.river.wifimanage.sdkbeen.SDNInfoEntity;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.robolectric.RuntimeEnvironment;

/** Set-up shared by the smart-home tests: a logged-in user, the home-network module, a bound gateway. */
public final class SmartHomeTestSupport {

    private SmartHomeTestSupport() {
    }

    /** A module call whose answer arrives on its listener. */
    public static <T extends BaseResponse> T sdnCall(Consumer<SDNWiFiCallBack.BaseListener<T>> request) {
        AtomicReference<T> result = new AtomicReference<>();
        request.accept(result::set);
        await(() -> result.get() != null);
        return result.get();
    }

    /**
     * Logs a new user in as the operator one-key login does (openid and access token, kept where
     * LoginManager keeps them) and returns the access token. The app's SdkInitializer gives the
     * module an empty key and secret (the app's own configuration), which the module's signer
     * refuses; so the module is initialised here with placeholder values, as its own tests do.
     */
    public static String logIn() {
        String id = Long.toString(System.nanoTime());
        String openId = "open-" + id;
        String accessToken = "token-" + id;
        AccountTestSupport.loginByOpenId(openId, accessToken);
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "openid", openId);
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "access_token", accessToken);
        assertEquals("0", sdnCall(l -> SDNManager.getInstance().init("app-key", "app-secret",
                RuntimeEnvironment.getApplication(), l)).getCode());
        return accessToken;
    }

    /** The home-network login the smart-home tab runs (LoginManager.checkSdnLogin). */
    public static void sdnLogIn(Activity activity) {
        AtomicReference<String> result = new AtomicReference<>();
        LoginManager.instance.checkSdnLogin(activity, new SuccessMessageCallback() {
            @Override
            public void onSuccess() {
                result.set("ok");
            }

            @Override
            public void onFailure(String message) {
                result.set(message);
            }
        });
        await(() -> result.get() != null);
        assertEquals("ok", result.get());
    }

    /**
     * Binds the logged-in user to the gateway with that serial number, on the module and on the
     * backend, with the values AddSDNDeviceActivity sends; returns the gateway's MAC address.
     */
    public static String bindGateway(Activity activity, String sn) {
        sdnLogIn(activity);
        assertEquals("0", sdnCall(l -> SDNManager.getInstance().bindGateway(sn, l)).getCode());
        SDNInfoEntity info = sdnCall(SDNManager.getInstance()::getSDNInfo);
        String mac = info.getData().getMacAddress();
        AtomicReference<Object> answer = new AtomicReference<>();
        BoboApiManager.getInstance().bindOpenDevice(UserUtils.getUserId(), mac, sn, "4", mac, "sdn",
                PrefsUtils.getStringOrEmpty(activity, "openid"),
                new ResultCallback<cn.syterix.bobotv.model.iptv.resp.BaseResponse>() {
                    @Override
                    public void onSuccess(cn.syterix.bobotv.model.iptv.resp.BaseResponse response) {
                        answer.set(response);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        answer.set(msg);
                    }
                });
        await(() -> answer.get() != null);
        return mac;
    }

    /** The shown TextView with that text under the view. */
    public static View viewWithText(View view, String text) {
        View found = findText(view, text);
        assertNotNull("no view shows " + text, found);
        return found;
    }
}
