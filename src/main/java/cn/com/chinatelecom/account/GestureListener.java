package cn.com.chinatelecom.account;

/**
 * Events of the gesture grid.
 */
public interface GestureListener {

    /** Set mode: the first entry is stored; the next one confirms it. */
    void onFirstGestureRecorded();

    /** A finger went down on the grid. */
    void onGestureStart();

    /** A complete gesture to check or save; code is the sequence of points, e.g. "0124". */
    void onGestureInput(String code, GestureResult result);

    /** The gesture joined fewer points than needed. */
    void onPointsTooFew();

    /** Set mode: the confirming entry differs from the first. */
    void onGestureMismatch(GestureResult result);
}
