package cn.syterix.bobotv.ui.activity.sdn;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.syterix.bobotv.utils.FastJsonUtils;
import cn.syterix.bobotv.utils.Logger;

import com.smart.river.wifimanage.manager.SDNWiFiCallBack;
import com.smart.river.wifimanage.sdkbeen.WiFiInfo;
import com.smart.river.wifimanage.sdkbeen.BaseResponse;

/**
 * On code "0" this hands the chosen option back to the caller and closes the screen. On any other
 * code it puts the old type back in the shared WiFiInfo and shows the message, and the screen
 * stays open so another option can be picked.
 */
class EncryptionResultCallback implements SDNWiFiCallBack.BaseListener<BaseResponse> {

    final ModifyWifiEncryptionActivity.EncryptionOption info;
    final ModifyWifiEncryptionActivity outer;
    final WiFiInfo wifiInfo;
    final String oldType;

    EncryptionResultCallback(final ModifyWifiEncryptionActivity outer, final ModifyWifiEncryptionActivity.EncryptionOption info,
                             final WiFiInfo wifiInfo, final String oldType) {
        this.outer = outer;
        this.info = info;
        this.wifiInfo = wifiInfo;
        this.oldType = oldType;
    }

    @Override
    public void success(final BaseResponse response) {

        Logger.error("SDN", FastJsonUtils.toJsonString(response));
        if (TextUtils.equals(response.getCode(), "0")) {
            Intent intent = new Intent();
            // "wifiEncryptName" must match the key SDNSettingActivity reads under request code
            // 1003. The type value is sent under its own key alongside it.
            intent.putExtra("wifiEncryptType", info.value);
            intent.putExtra("wifiEncryptName", info.label);
            outer.setResult(Activity.RESULT_OK, intent);
            outer.finish();
        } else {
            if (wifiInfo != null) {
                wifiInfo.setEncrytType(oldType);
            }
            outer.showToast(response.getMsg());
        }
    }
}
