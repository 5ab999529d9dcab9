package cn.syterix.bobotv.ui.widget.refreshLayout;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * Indicator drawn by PullRefreshLayout while its content is pulled. The layout sets the drawable's
 * bounds to its own size, reports the pull as a progress from 0 to 1, moves the drawable along
 * with the content and starts it while refreshing or loading.
 */
public abstract class RefreshDrawable extends Drawable implements Animatable {

    /**
     * The layout becomes the drawable's callback, so invalidateSelf redraws it.
     */
    public RefreshDrawable(Context context, PullRefreshLayout layout) {
        setCallback(layout);
    }

    /**
     * How far the pull has gone towards the trigger distance, 0 to 1.
     */
    public abstract void setProgress(float progress);

    /**
     * Moves the drawing by offset pixels, as the content moved.
     */
    public abstract void offsetTopAndBottom(int offset);

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
