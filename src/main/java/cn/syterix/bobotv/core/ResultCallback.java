package cn.syterix.bobotv.core;

/**
 * Answer of a {@link BoboApiManager} call: the parsed model, or the error code and message.
 */
public interface ResultCallback<T> {
    void onSuccess(T data);

    void onFailure(int code, String message);
}
