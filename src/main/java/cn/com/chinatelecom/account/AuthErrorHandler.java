package cn.com.chinatelecom.account;

import cn.com.chinatelecom.account.lib.app.helper.listener.AuthResultListener;
import cn.com.chinatelecom.account.lib.app.helper.listener.SafeCodeResultListener;
import cn.com.chinatelecom.account.lib.app.utils.LoginMessages;
import cn.com.chinatelecom.account.lib.auth.CtAuth;
import cn.com.chinatelecom.account.lib.base.entities.AuthResultModel;
import cn.com.chinatelecom.account.lib.base.entities.SafeCodeResultModel;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Holds the caller's listeners and delivers results to them on the main thread.
 */
public class AuthErrorHandler {

    private static AuthResultListener authResultListener;

    /**
     * Listeners of the safe-code flows that run now, latest on top: CtAuth registers the caller's
     * listener, and a page opened within a flow may register the one it reports to (a screen that
     * passes results on registers its own forwarder). Each result goes to the top one, which is
     * taken off, so a forwarder's own report reaches the listener below it.
     */
    private static final Deque<SafeCodeResultListener> safeCodeListeners = new ArrayDeque<SafeCodeResultListener>();

    public static void setAuthResultListener(AuthResultListener listener) {
        authResultListener = listener;
    }

    private static synchronized void push(SafeCodeResultListener listener) {
        if (listener != null && safeCodeListeners.peek() != listener) {
            safeCodeListeners.push(listener);
        }
    }

    public static void setSafeCodeResultListener(SafeCodeResultListener listener) {
        push(listener);
    }

    public static void setGestureResultListener(SafeCodeResultListener listener) {
        push(listener);
    }

    public static void setNumberResultListener(SafeCodeResultListener listener) {
        push(listener);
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

    /** A safe-code result, delivered on the main thread to the listener on top. */
    public static void notifyResult(int result, String msg) {
        SafeCodeResultModel model = new SafeCodeResultModel();
        model.result = result;
        model.msg = msg;
        SafeCodeResultListener listener;
        synchronized (AuthErrorHandler.class) {
            listener = safeCodeListeners.poll();
        }
        CtAuth.postResultOnMainThread(model, listener);
    }
}
