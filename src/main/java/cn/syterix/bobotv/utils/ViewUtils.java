package cn.syterix.bobotv.utils;

import android.widget.HorizontalScrollView;

public class ViewUtils {

    /**
     * Scrolls the view back to its left edge after delayMillis, once its layout has settled.
     */
    public static void scrollToStart(final HorizontalScrollView scrollView, long delayMillis) {
        scrollView.postDelayed(() -> scrollView.smoothScrollTo(0, 0), delayMillis);
    }
}
