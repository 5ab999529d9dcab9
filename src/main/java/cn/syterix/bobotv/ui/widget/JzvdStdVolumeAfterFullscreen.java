/*
 * Player view that replaces the library's fullscreen switch with a call to a registered callback;
 * without a callback, a fullscreen request does nothing. The orientation string is stored next to
 * the callback for callers to read.
 */
package cn.syterix.bobotv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

public class JzvdStdVolumeAfterFullscreen extends JzvdStd {

    public String orientation = "0";

    public interface FullscreenCallback {
        void onFullscreen();
    }

    public FullscreenCallback callback;

    public JzvdStdVolumeAfterFullscreen(Context context) {
        super(context);
    }

    public JzvdStdVolumeAfterFullscreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void gotoFullscreen() {
        if (this.callback != null) {
            this.callback.onFullscreen();
        }
    }

    public void setCallback(FullscreenCallback callback, String orientation) {
        this.callback = callback;
        this.orientation = orientation;
    }

}
