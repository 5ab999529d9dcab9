/*
 * Stand-in for MD360Player4Android's vrlib (com.asha.vrlib), which the registry does not serve
 * (the 360-degree renderer is not rebuilt): it keeps the display and interactive modes, shows the
 * second view of the multi-screen layout only in glass (side-by-side) mode, and hands the video
 * callback a Surface (from its own SurfaceTexture) on the main thread once built. Nothing is
 * rendered onto the views.
 */
package com.asha.vrlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

public class MDVRLibrary {
    private static final int DISPLAY_MODE_NORMAL = 1;
    private static final int DISPLAY_MODE_GLASS = 2;
    private static final int INTERACTIVE_MODE_MOTION = 1;
    private static final int INTERACTIVE_MODE_TOUCH = 2;

    private final View[] views;
    private int displayMode;
    private int interactiveMode;
    private boolean resumed = true;
    private boolean destroyed;
    private SurfaceTexture surfaceTexture;
    private Surface surface;

    private MDVRLibrary(Builder builder, View[] views) {
        this.views = views;
        this.displayMode = builder.displayMode;
        this.interactiveMode = builder.interactiveMode;
        applyDisplayMode();
        final IOnSurfaceReadyCallback callback = builder.surfaceReadyCallback;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!destroyed) {
                    surfaceTexture = new SurfaceTexture(0);
                    surface = new Surface(surfaceTexture);
                    callback.onSurfaceReady(surface);
                }
            });
        }
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public void onPause(Context context) {
        resumed = false;
    }

    public void onResume(Context context) {
        resumed = true;
    }

    /** Releases the surface; a surface not yet handed out is never handed out. */
    public void onDestroy() {
        if (surface != null) {
            surface.release();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        surface = null;
        surfaceTexture = null;
        destroyed = true;
    }

    /** In touch mode a resumed library takes the touches (the real renderer turns the view with them); in motion mode it takes none. */
    public boolean handleTouchEvent(MotionEvent event) {
        return resumed && interactiveMode == INTERACTIVE_MODE_TOUCH;
    }

    public void switchInteractiveMode(Activity activity) {
        interactiveMode = interactiveMode == INTERACTIVE_MODE_MOTION ? INTERACTIVE_MODE_TOUCH : INTERACTIVE_MODE_MOTION;
    }

    public void switchDisplayMode(Activity activity) {
        displayMode = displayMode == DISPLAY_MODE_NORMAL ? DISPLAY_MODE_GLASS : DISPLAY_MODE_NORMAL;
        applyDisplayMode();
    }

    public int getInteractiveMode() {
        return interactiveMode;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    private void applyDisplayMode() {
        for (int i = 1; i < views.length; i++) {
            if (views[i] != null) {
                views[i].setVisibility(displayMode == DISPLAY_MODE_GLASS ? View.VISIBLE : View.GONE);
            }
        }
    }

    public static class Builder {
        private final Activity activity;
        private int displayMode = DISPLAY_MODE_NORMAL;
        private int interactiveMode = INTERACTIVE_MODE_MOTION;
        private IOnSurfaceReadyCallback surfaceReadyCallback;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder displayMode(int displayMode) {
            this.displayMode = displayMode;
            return this;
        }

        public Builder interactiveMode(int interactiveMode) {
            this.interactiveMode = interactiveMode;
            return this;
        }

        public Builder video(IOnSurfaceReadyCallback callback) {
            this.surfaceReadyCallback = callback;
            return this;
        }

        /** glSurfaceViewIds: the views of the activity's layout to show the video on (the second one for glass mode). */
        public MDVRLibrary build(int... glSurfaceViewIds) {
            View[] views = new View[glSurfaceViewIds.length];
            for (int i = 0; i < glSurfaceViewIds.length; i++) {
                views[i] = activity.findViewById(glSurfaceViewIds[i]);
            }
            return new MDVRLibrary(this, views);
        }
    }

    public interface IOnSurfaceReadyCallback {
        void onSurfaceReady(Surface surface);
    }
}
