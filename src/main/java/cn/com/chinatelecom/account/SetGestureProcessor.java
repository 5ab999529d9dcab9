package cn.com.chinatelecom.account;

/**
 * Handles a finished gesture in set mode: the first entry is stored, the second must repeat it
 * before it is handed on to be saved.
 */
public class SetGestureProcessor extends CheckGestureProcessor {

    private String firstCode;

    @Override
    public void process(String code, GestureResult result, GestureListener listener) {
        if (code.length() < MIN_POINTS) {
            listener.onPointsTooFew();
            result.onFailure();
            return;
        }
        if (firstCode == null) {
            firstCode = code;
            listener.onFirstGestureRecorded();
            result.onSuccess();
        } else if (firstCode.equals(code)) {
            listener.onGestureInput(code, result);
        } else {
            listener.onGestureMismatch(result);
            result.onFailure();
        }
    }

    @Override
    public void reset() {
        firstCode = null;
    }
}
