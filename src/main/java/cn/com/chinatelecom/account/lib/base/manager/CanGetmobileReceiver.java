/*
 * Pushes the stored access code into a WebView page when its broadcast arrives. onReceive posts a
 * GetMobileTask to the main thread, where WebView calls must run. The task reads
 * AuthManager.getAccessCodeInfo, serialises it to JSON and calls
 * preGetMobileUtil.callBackGetMobileNum in the page. The WebView and Activity are held weakly, so
 * a finished screen is not kept alive, and the task skips the call once either is gone.
 */
package cn.com.chinatelecom.account.lib.base.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import cn.com.chinatelecom.account.AccessCodeInfo;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class CanGetmobileReceiver extends BroadcastReceiver {

    private WeakReference<WebView> webViewRef;

    private WeakReference<Activity> activityRef;

    private Handler handler = new Handler(Looper.getMainLooper());

    public CanGetmobileReceiver(WebView webView,Activity activity) {
        this.webViewRef = new WeakReference<WebView>(webView);
        this.activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if(handler!=null){
                handler.post(new GetMobileTask(webViewRef, activityRef));
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static final class GetMobileTask implements  Runnable{

        private final WeakReference<WebView> webViewRef;

        private final WeakReference<Activity> activityRef;

        public GetMobileTask(final WeakReference<WebView> webView,final WeakReference<Activity> activity){
            this.webViewRef = webView;
            this.activityRef = activity;
        }

        @Override
        public void run() {
            if(webViewRef == null || activityRef == null){
                return;
            }
            WebView webView = webViewRef.get();
            Activity activity = activityRef.get();
            AccessCodeInfo accessCodeInfo = AuthManager.getAccessCodeInfo();
            JSONObject jsonObject = new JSONObject();
            // With no stored code, the page receives an empty object with no result field.
            if(accessCodeInfo!=null) {
                try {
                    jsonObject.put("result",0);
                    jsonObject.put("accessCode", accessCodeInfo.accessCode);
                    jsonObject.put("accessCodeVaildTime", accessCodeInfo.accessCodeVaildTime);
                    jsonObject.put("encryptMobile", accessCodeInfo.encryptMobile);
                    jsonObject.put("accessOperator", accessCodeInfo.accessOperator);
                    jsonObject.put("accessCodeCreateTime",accessCodeInfo.accessCodeCreateTime);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }

            }
            if(webView!=null && activity!=null) {
                try {
                    // The JSON is placed inside single quotes in a javascript: URL, which loadUrl
                    // runs in the page currently loaded.
                    webView.loadUrl("javascript:preGetMobileUtil.callBackGetMobileNum('"+jsonObject.toString()+"')");

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
}
