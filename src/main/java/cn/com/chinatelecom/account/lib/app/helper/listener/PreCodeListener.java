package cn.com.chinatelecom.account.lib.app.helper.listener;

/**
 * Outcome of CtAuth.getPreCode: the access code and the operator.
 */
public interface PreCodeListener {

    void onSuccess(int result, String accessCode, String msg, String operator);

    void onFail(int result, String msg);
}
