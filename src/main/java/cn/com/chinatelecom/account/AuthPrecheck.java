/*
 * Provides the checks run before device-management calls and the fixed failure results returned
 * when a check fails. isReady only looks at local configuration, while isTokenValid tests a token
 * with a real device query to the service. The result factories build models with set codes: -7998
 * for not ready, 7005 for an invalid token and -7999 for the current device. Their messages come
 * from LoginMessages, except the current-device one, which is fixed text.
 */
package cn.com.chinatelecom.account;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.lib.app.utils.DeviceInfoUtil;
import cn.com.chinatelecom.account.lib.app.utils.LoginMessages;
import cn.com.chinatelecom.account.lib.base.entities.SetUserMasterDeviceInfoModel;
import cn.com.chinatelecom.account.lib.base.entities.UserDeviceInfoResModel;
import cn.com.chinatelecom.account.lib.base.manager.UserDeviceManager;

/**
 * Checks made before a device-management call, and the answers given when one fails.
 */
public class AuthPrecheck {

    /** init ran and a context is there. */
    public static boolean isReady(Context context) {
        // App id and secret are checked only for null, so empty values pass.
        return context != null && SdkConfig.getAppId() != null && SdkConfig.getAppSecret() != null;
    }

    /** The token is accepted by the service: its device query answers result 0. */
    public static boolean isTokenValid(Context context, String appId, String secret, String token) {
        // An empty or null token fails at once, without any request.
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        // Makes a query to the service; a null answer or any non-zero result counts as invalid.
        UserDeviceInfoResModel res = UserDeviceManager.queryUserDeviceInfo(context, appId, secret, token);
        return res != null && res.result == 0;
    }

    public static boolean checkToken(Context context, String token) {
        // Passes whatever SdkConfig holds, so the credentials may be null unless isReady has
        // passed first.
        return isTokenValid(context, SdkConfig.getAppId(), SdkConfig.getAppSecret(), token);
    }

    public static UserDeviceInfoResModel notReadyDeviceInfoResult() {
        return deviceInfoResult(-7998, LoginMessages.getResultMessage(-7998));
    }

    public static UserDeviceInfoResModel invalidTokenDeviceInfoResult() {
        // Positive 7005, unlike the negative codes of the other failures.
        return deviceInfoResult(7005, LoginMessages.getResultMessage(7005));
    }

    public static UserDeviceInfoResModel currentDeviceResult() {
        // Uses fixed text instead of a LoginMessages lookup.
        return deviceInfoResult(-7999, "不能删除本机设备");
    }

    public static SetUserMasterDeviceInfoModel notReadyMasterDeviceResult() {
        return masterDeviceResult(-7998, LoginMessages.getResultMessage(-7998));
    }

    public static SetUserMasterDeviceInfoModel invalidTokenMasterDeviceResult() {
        return masterDeviceResult(7005, LoginMessages.getResultMessage(7005));
    }

    private static UserDeviceInfoResModel deviceInfoResult(int result, String msg) {
        UserDeviceInfoResModel res = new UserDeviceInfoResModel();
        res.result = result;
        res.msg = msg;
        return res;
    }

    private static SetUserMasterDeviceInfoModel masterDeviceResult(int result, String msg) {
        SetUserMasterDeviceInfoModel res = new SetUserMasterDeviceInfoModel();
        res.result = result;
        res.msg = msg;
        return res;
    }

    /** The code of this device, which the login result carries as setMasterDeviceCode. */
    public static String getDeviceCode(Context context) {
        // The same id that ApiClient's device forms send as deviceId.
        return DeviceInfoUtil.getDeviceId(context);
    }
}
