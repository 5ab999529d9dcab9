package cn.com.chinatelecom.account.lib.base.biometric.h5;

/**
 * Hands the identity-verification page's outcome to its listener by code: 80500 success, 80501
 * failure, 80502 the user left.
 */
public class H5IdentityVerifyService {

    private static IdentityVerifyListener listener;

    public static void setIdentityVerifyListener(IdentityVerifyListener l) {
        listener = l;
    }

    public static void dispatchResult(IdentityVerifyModel model) {
        IdentityVerifyListener l = listener;
        if (l == null || model == null) {
            return;
        }
        if ("80500".equals(model.code)) {
            l.onVerifySuccess(model);
        } else if ("80502".equals(model.code)) {
            l.onVerifyExit(model);
        } else {
            l.onVerifyError(model);
        }
    }
}
