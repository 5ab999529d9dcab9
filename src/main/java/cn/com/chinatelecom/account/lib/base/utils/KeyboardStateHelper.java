/*
 * Adds a global-layout listener to the activity's decor view. On each layout pass it measures the
 * height the visible frame leaves uncovered and reports only changes between shown and hidden.
 */
package cn.com.chinatelecom.account.lib.base.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes, from how much of the window stays visible.
 */
public class KeyboardStateHelper {

    public interface KeyboardStateListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }

    public static void register(Activity activity, final KeyboardStateListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts as false, so nothing is reported until the keyboard first appears.
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int total = root.getRootView().getHeight();
                int keyboard = total - visible.bottom;
                // For example, with total 2000 and visible.bottom 1200, keyboard is 800, which is
                // above 300, so it counts as shown. Smaller gaps, such as a navigation bar, count
                // as hidden; that remainder is passed to onKeyboardHidden.
                boolean nowShown = total > 0 && keyboard > total * 0.15;
                if (nowShown != shown) {
                    shown = nowShown;
                    if (nowShown) {
                        listener.onKeyboardShown(keyboard);
                    } else {
                        listener.onKeyboardHidden(keyboard);
                    }
                }
            }
        });
    }
}
