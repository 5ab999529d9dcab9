/*
 * Exposes device, screen, time, keyboard, network and stored access-code operations to page script
 * through @JavascriptInterface methods. Each method delegates to a utility class, passing the
 * Context given at construction. Subclasses can override getClassName, which returns an empty
 * string here.
 */
package cn.com.chinatelecom.account.lib.base.h5api;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import cn.com.chinatelecom.account.DeviceDataUtil;
import cn.com.chinatelecom.account.lib.app.utils.ConnectionUtil;
import cn.com.chinatelecom.account.lib.app.utils.DeviceInfoUtil;
import cn.com.chinatelecom.account.lib.app.utils.MetaDataReader;
import cn.com.chinatelecom.account.lib.base.manager.AuthManager;

public abstract class BaseJsApi {

    private Context context;

    public BaseJsApi(Context mContext){
        this.context = mContext;
    }

    @JavascriptInterface
    public String getClassName(){
        return "";
    }

    @JavascriptInterface
    public String getDeviceData() {
         return DeviceDataUtil.getDeviceData(context);
    }

    @JavascriptInterface
    public int getScreenHeight() {
        // Subtracts the status bar height from the screen height, converts the pixels to dp and
        // truncates to int; the context must be an Activity, or the casts throw
        // ClassCastException.
        int height = (int) MetaDataReader.px2dp(context, (MetaDataReader.getScreenHeight((Activity)context) - MetaDataReader.getStatusBarHeight((Activity)context)));
        return height;
    }

    @JavascriptInterface
    public String getUserGUID() {
        return DeviceInfoUtil.getUserGUID(context);
    }

    @JavascriptInterface
    public String getCurrTimeStamp() {
         return String.valueOf(System.currentTimeMillis());
    }


    @JavascriptInterface
    public void hideClientKeyBoard() {
        MetaDataReader.hideKeyboard(context);
    }


    @JavascriptInterface
    public void delAccessCodeData() {
        // Clears the access code shared through AuthManager, so later getAccessCodeInfo reads,
        // such as the one in CanGetmobileReceiver, get null.
        AuthManager.setAccessCodeInfo(null);
    }

    @JavascriptInterface
    public String isNetworkAvailable(String type) {
         // Answers with the text "true" or "false", not a boolean, taken from
         // ConnectionUtil.isConnected.
         if(ConnectionUtil.isConnected(context)){
             return "true";
         }else {
             return "false";
         }
    }


}
