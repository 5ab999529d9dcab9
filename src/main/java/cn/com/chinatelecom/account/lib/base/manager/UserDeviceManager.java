/*
 * Static entry points for the account's device endpoints. Each query, bind, delete and switch
 * method passes the context, app id, sign and access token straight to the matching ApiClient
 * method on the caller's thread and returns its model unchanged. Only syncDeviceInfo adds logic of
 * its own: after a successful authentication, it starts a device sync through BaseManager.execute.
 */
package cn.com.chinatelecom.account.lib.base.manager;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.ApiClient;
import cn.com.chinatelecom.account.AuthResult;
import cn.com.chinatelecom.account.lib.base.entities.SetUserMasterDeviceInfoModel;
import cn.com.chinatelecom.account.lib.base.entities.SwitchStatusResModel;
import cn.com.chinatelecom.account.lib.base.entities.UserDeviceInfoResModel;

public class UserDeviceManager extends BaseManager {

    public static UserDeviceInfoResModel queryUserDeviceInfo(Context context, String mAppId, String sign, String accessToken) {
        return ApiClient.apiQueryUserDevice(context, mAppId, sign, accessToken);
    }

    public static SetUserMasterDeviceInfoModel setMasterDevice(Context context, String mAppId, String sign, String accessToken, String deviceId) {
        return ApiClient.apiSetMasterDevice(context, mAppId, sign, accessToken, deviceId);
    }

    public static SwitchStatusResModel queryUserSwitchStatus(Context context, String mAppId, String sign, String accessToken) {
        return ApiClient.apiQuerySwitchStatus(context, mAppId, sign, accessToken);
    }

    public static UserDeviceInfoResModel bindDevice(Context context, String mAppId, String sign, String accessToken, String deviceId) {
        UserDeviceInfoResModel userDeviceInfoResModel = new UserDeviceInfoResModel();
        return ApiClient.apiBindDevice(context, mAppId, sign, accessToken, deviceId);
    }

    public static UserDeviceInfoResModel queryDeviceInfo(Context context, String mAppId, String sign, String accessToken){
        return ApiClient.apiQueryDevice(context, mAppId, sign, accessToken);
    }

    public static SwitchStatusResModel updateSwitchStatus(Context context, String mAppId, String sign, String accessToken, String switchStatus){
        return ApiClient.apiUpdateSwitchStatus(context, mAppId, sign, accessToken, switchStatus);
    }

    /** Removes every device of the account but this one. */
    public static UserDeviceInfoResModel deleteAllUserDeviceInfo(Context context, String mAppId, String sign, String accessToken) {
        // Uses the same ApiClient call as deleteUserDeviceInfo, passing an empty terminal id in
        // place of one.
        return ApiClient.apiDeleteDevice(context, mAppId, sign, accessToken, "");
    }

    public static UserDeviceInfoResModel deleteUserDeviceInfo(Context context, String mAppId, String sign, String accessToken, String terminalId) {
        return ApiClient.apiDeleteDevice(context, mAppId, sign, accessToken, terminalId);
    }

    /**
     * Acts only when authResult is non-null with result 0, switchFlag equals "1" and switchToken
     * is non-empty. The sync then goes to BaseManager.execute with switchToken as the access
     * token, and the caller is not told its outcome. In every other case the method returns
     * without a request.
     */
    public static void syncDeviceInfo(Context context, final String appId, final String sign, AuthResult authResult){
        if(authResult == null || authResult.result != 0){
            return;
        }

        String switchFlag = authResult.switchFlag;
        String accessToken = authResult.switchToken;
        if(switchFlag.equals("1")){
            if(TextUtils.isEmpty(accessToken)){
                return;
            }
            if(!TextUtils.isEmpty(accessToken)){
                execute(new Runnable() {
                    @Override
                    public void run() {
                        ApiClient.apiSyncDevice(context, appId, sign, accessToken);
                    }
                });
            }
        }
    }

}
