package cn.com.chinatelecom.account;

/**
 * Handles a finished gesture in check mode: too few points are refused, any other gesture is
 * handed on to be checked.
 */
public class CheckGestureProcessor {

    /** The fewest points a gesture must join. */
    public static final int MIN_POINTS = 4;

    public void process(String code, GestureResult result, GestureListener listener) {
        if (code.length() < MIN_POINTS) {
            listener.onPointsTooFew();
            result.onFailure();
            return;
        }
        listener.onGestureInput(code, result);
    }

    /** Forgets what an earlier entry left behind. */
    public void reset() {
    }
}
