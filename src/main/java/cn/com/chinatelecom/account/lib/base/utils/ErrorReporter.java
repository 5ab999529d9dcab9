/*
 * Keeps the application context for other code to read and a single error listener. reportError
 * builds an ErrorMessageModel from the given code and message, the OS and device details, a fixed
 * SDK version string and a timestamp, and adds network details when init has run. The model is
 * delivered to the listener through CtAuth.mHandler.
 */
package cn.com.chinatelecom.account.lib.base.utils;

import android.content.Context;
import android.os.Build;

import cn.com.chinatelecom.account.lib.app.helper.listener.ErrorMsgListener;
import cn.com.chinatelecom.account.lib.app.utils.ConnectionUtil;
import cn.com.chinatelecom.account.lib.app.utils.NetworkUtil;
import cn.com.chinatelecom.account.lib.auth.CtAuth;
import cn.com.chinatelecom.account.lib.base.entities.ErrorMessageModel;

/**
 * Hands errors the login pages report to the caller's ErrorMsgListener, with the device and
 * network state; also holds the application context the module's checks use.
 */
public class ErrorReporter {

    private static Context appContext;
    private static ErrorMsgListener listener;

    public static void init(Context context) {
        if (context != null) {
            // Keeps the application context when there is one, so the static field does not hold
            // an Activity; a null context leaves the old value.
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return appContext;
    }

    public static void setErrorMsgListener(ErrorMsgListener l) {
        listener = l;
    }

    public static void reportError(int errorCode, ErrorMessageModel.ErrorMsgBean bean) {
        // Copied once, so clearing the listener later does not affect a report already under way.
        final ErrorMsgListener l = listener;
        if (l == null) {
            return;
        }
        final ErrorMessageModel model = new ErrorMessageModel();
        model.setErrorCode(errorCode);
        model.setErrorMsg(bean);
        model.setOs("Android");
        model.setOsVersion(Build.VERSION.RELEASE);
        model.setModel(Build.MODEL);
        model.setSdkVersion("v4.6.0");
        model.setTimeStamp(String.valueOf(System.currentTimeMillis()));
        // Without init, the network status and operator type stay unset.
        if (appContext != null) {
            model.setNetStatus(NetworkUtil.getNetworkType(appContext));
            model.setOperatorType(ConnectionUtil.getOperatorType(appContext));
        }
        // The model is built on the calling thread; only the delivery goes through the handler.
        CtAuth.mHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onErrorMsg(model);
            }
        });
    }
}
