package cn.com.chinatelecom.account.lib.app.helper.listener;

/**
 * Outcome of a background number prefetch.
 */
public interface CodeListener {

    void onSuccess(int result, String msg, String operator);

    void onFail(int result, String msg);
}
