package cn.com.chinatelecom.account;

/**
 * What the screen tells SafeCodeNumView about an entry it handled: accepted, wrong (error colour),
 * clear it, or clear it and take the confirming entry next.
 */
public interface InputCheckCallback {

    void onSuccess();

    void onError();

    void onClear();

    void onRetry();
}
