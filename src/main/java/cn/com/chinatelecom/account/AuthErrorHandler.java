package cn.com.chinatelecom.account;

import cn.com.chinatelecom.account.lib.app.helper.listener.AuthResultListener;
import cn.com.chinatelecom.account.lib.app.helper.listener.SafeCodeResultListener;
import cn.com.chinatelecom.account.lib.app.utils.LoginMessages;
import cn.com.chinatelecom.account.lib.auth.CtAuth;
import cn.com.chinatelecom.account.lib.base.entities.AuthResultModel;
import cn.com.chinatelecom.account.lib.base.entities.SafeCodeResultModel;

/**
 * Holds the caller's listeners and delivers results to them on the main thread.
 */
public class AuthErrorHandler {

    private static AuthResultListener authResultListener;
    private static SafeCodeResultListener safeCodeResultListener;
    private static SafeCodeResultListener gestureResultListener;
    private static SafeCodeResultListener numberResultListener;

    public static void setAuthResultListener(AuthResultListener listener) {
        authResultListener = listener;
    }

    public static void setSafeCodeResultListener(SafeCodeResultListener listener) {
        safeCodeResultListener = listener;
    }

    public static void setGestureResultListener(SafeCodeResultListener listener) {
        gestureResultListener = listener;
    }

    public static void setNumberResultListener(SafeCodeResultListener listener) {
        numberResultListener = listener;
    }

    /**
     * Delivers a login result: result 0 to onSuccess, anything else to onFail. With release the
     * listener is dropped afterwards, so one login reports once.
     */
    public static void handle(final AuthResultModel model, boolean release) {
        final AuthResultListener listener = authResultListener;
        if (release) {
            authResultListener = null;
        }
        if (listener == null || model == null) {
            return;
        }
        CtAuth.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (model.result == 0) {
                    listener.onSuccess(model);
                } else {
                    listener.onFail(model);
                }
            }
        });
    }

    /** The login page could not be loaded. */
    public static void handleError() {
        AuthResultModel model = new AuthResultModel();
        model.result = -8102;
        model.msg = LoginMessages.getResultMessage(-8102);
        handle(model, false);
    }

    /**
     * A safe-code result goes to the listener of the flow that is running: gesture, then number,
     * then the one CtAuth registered.
     */
    public static void notifyResult(int result, String msg) {
        SafeCodeResultModel model = new SafeCodeResultModel();
        model.result = result;
        model.msg = msg;
        SafeCodeResultListener listener = gestureResultListener != null ? gestureResultListener
                : numberResultListener != null ? numberResultListener : safeCodeResultListener;
        CtAuth.postResultOnMainThread(model, listener);
    }
}
