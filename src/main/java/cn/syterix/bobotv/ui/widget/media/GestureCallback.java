package cn.syterix.bobotv.ui.widget.media;

/**
 * Gestures on IjkVideoView, registered with registerGestureCallback. The scroll methods get the
 * phase as type (0 start, 1 move, 2 end) and the distance moved since the start in pixels:
 * upwards for the brightness and volume scrolls, to the right for the horizontal scroll (left
 * gives negative values). Brightness scrolls start on the left half of the view, volume scrolls
 * on the right half. A method returns true when it ignored the gesture. These defaults ignore
 * nothing and do nothing.
 */
public class GestureCallback {

    public boolean onDoubleTap() {
        return false;
    }

    public boolean onBrightnessScroll(int type, float progress) {
        return false;
    }

    public boolean onVolumeScroll(int type, float progress) {
        return false;
    }

    public boolean onHorizontalScroll(int type, float progress) {
        return false;
    }
}
