/*
 * Wraps the platform FingerprintManager for the auth page. isEnabled combines the caller's setting
 * with isBiometricAvailable, which needs API 23, fingerprint hardware and at least one enrolled
 * finger. startAuth first cancels any earlier run through onUserLeave, then creates a new
 * CancellationSignal, so at most one authentication per instance is running. It maps the platform
 * callbacks onto BiometricsListener.
 */
package cn.com.chinatelecom.account;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import cn.com.chinatelecom.account.lib.app.utils.LoginParamsUtil;

/**
 * Fingerprint login of the auth page: whether it may be offered, and one authentication at a
 * time. Leaving the screen cancels a running authentication.
 */
public class OnlineTypeUtil {

    /** The page has to be reloaded (e.g. without the fingerprint page). */
    public interface Callback {
        void onRefresh();
    }

    /** The user closed the fingerprint prompt. */
    public interface BiometricsCallback {
        void onClose();
    }

    public interface BiometricsListener {
        void onSuccess();

        void onError(int code, String msg);

        void onCancel();
    }

    private final Context context;
    /**
     * Signal of the running authentication, or null; startAuth replaces it and onUserLeave clears
     * it.
     */
    private CancellationSignal cancellation;

    private OnlineTypeUtil(Context context) {
        this.context = context;
    }

    /**
     * Every call returns a new instance, so onUserLeave only cancels authentications started on
     * that same instance.
     */
    public static OnlineTypeUtil getInstance(Activity activity) {
        return new OnlineTypeUtil(activity);
    }

    /** The caller turned fingerprint login on and the device can do it. */
    public boolean isEnabled() {
        return LoginParamsUtil.isBiometricEnabled() && isBiometricAvailable();
    }

    public void onUserLeave() {
        if (cancellation != null) {
            // If the platform then reports an error with FINGERPRINT_ERROR_CANCELED, the listener
            // receives it as onCancel.
            cancellation.cancel();
            cancellation = null;
        }
    }

    @SuppressWarnings("deprecation")
    public boolean isBiometricAvailable() {
        // FingerprintManager exists only from API 23, so older systems report no biometrics.
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        try {
            FingerprintManager fm = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            return fm != null && fm.isHardwareDetected() && fm.hasEnrolledFingerprints();
        } catch (Throwable e) {
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    public void startAuth(final BiometricsListener listener) {
        if (!isBiometricAvailable()) {
            // Reported at once with code -1, before any signal is created.
            listener.onError(-1, "biometrics unavailable");
            return;
        }
        // Cancels an authentication still running on this instance, so only the new one stays
        // live.
        onUserLeave();
        cancellation = new CancellationSignal();
        try {
            FingerprintManager fm = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            // Passes no crypto object, flags 0 and no handler. Only success and error are
            // overridden, so a finger that does not match produces no listener call.
            fm.authenticate(null, cancellation, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    listener.onSuccess();
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                        listener.onCancel();
                    } else {
                        listener.onError(errorCode, String.valueOf(errString));
                    }
                }
            }, null);
        } catch (Throwable e) {
            // A throw from authenticate reaches the listener as code -1 with the exception's
            // message, and the new signal stays set.
            listener.onError(-1, e.getMessage());
        }
    }
}
