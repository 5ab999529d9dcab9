package cn.com.chinatelecom.account;

import cn.com.chinatelecom.account.lib.base.safeCode.GestureView;

/**
 * Handed out with each finished gesture, so whoever handles it (on any thread) can tell the grid
 * how it went: success clears the path, failure shows it in the error colour first, reset also
 * forgets a stored first entry.
 */
public class GestureResult {

    private final GestureView view;
    private final CheckGestureProcessor processor;

    public GestureResult(GestureView view, CheckGestureProcessor processor) {
        this.view = view;
        this.processor = processor;
    }

    public void onSuccess() {
        view.finishGesture(false);
    }

    public void onFailure() {
        view.finishGesture(true);
    }

    public void reset() {
        processor.reset();
        view.finishGesture(false);
    }
}
