/*
 * Plays one video path through an ijk player drawn on a SurfaceView child, keeping the player's
 * current state and the state the caller asked for. setVideoPath opens a player that prepares
 * asynchronously; start, pause and seekTo act at once once it is prepared, otherwise they are held
 * in targetState and seekWhenPrepared for the prepared callback. Player callbacks update state,
 * the video size read by onMeasure and the controller before the screen's listeners. A
 * GestureDetector turns touches into controller toggles, double taps and scroll phases. A player
 * handed to MediaPlayerService is left for the service to release.
 */
package cn.syterix.bobotv.ui.widget.media;

import android.content.Context;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import cn.syterix.bobotv.service.MediaPlayerService;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Video view on the ijk player: plays one path on a surface kept at the video's aspect ratio,
 * with the states of a platform VideoView (start and seek calls made before the video is prepared
 * take effect once it is). Taps show or hide the attached MediaControllerHelper; double taps and
 * scrolls go to the registered GestureCallback.
 */
public class IjkVideoView extends FrameLayout {

    /**
     * Only PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED count as playback states in
     * isInPlaybackState.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    // the player's "unknown error" code
    private static final int MEDIA_ERROR_UNKNOWN = 1;

    /**
     * Default shared preference that lets playback survive leaving the screen.
     */
    private static final String PREF_BACKGROUND_PLAY = "enable_background_play";

    /**
     * Which GestureCallback method receives the current scroll; fixed by the first move of a
     * gesture.
     */
    private static final int SCROLL_NONE = 0;
    private static final int SCROLL_HORIZONTAL = 1;
    private static final int SCROLL_BRIGHTNESS = 2;
    private static final int SCROLL_VOLUME = 3;

    private String path;
    private IMediaPlayer mediaPlayer;
    private final SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * currentState is what the player is in; targetState is what the caller last asked for and is
     * applied when the player becomes prepared.
     */
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    private int videoWidth;
    private int videoHeight;
    /**
     * A seek position requested before the player was prepared; 0 means none.
     */
    private int seekWhenPrepared;

    private MediaControllerHelper mediaController;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;

    private GestureCallback gestureCallback;
    private final GestureDetector gestureDetector;
    private int scrollType = SCROLL_NONE;
    private float downX;
    private float downY;
    /**
     * Last progress sent in phase 1, repeated in the end phase when the finger lifts.
     */
    private float scrollProgress;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(surfaceCallback);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        gestureDetector = new GestureDetector(context, gestureListener);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setVideoPath(String path) {
        this.path = path;
        // A pending seek belongs to the old path, so it is dropped before opening the new one.
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Does nothing until a path is set; every call replaces any existing player with a new one.
     */
    private void openVideo() {
        if (path == null) {
            return;
        }
        // false keeps targetState, so a start() requested before or during the switch still plays
        // the new video once it is prepared.
        release(false);
        try {
            IjkMediaPlayer player = new IjkMediaPlayer();
            mediaPlayer = player;
            player.setOnPreparedListener(preparedListener);
            player.setOnVideoSizeChangedListener(sizeChangedListener);
            player.setOnCompletionListener(completionListener);
            player.setOnErrorListener(errorListener);
            player.setOnInfoListener(infoListener);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(path);
            // If the surface does not exist yet, surfaceCreated attaches it later.
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            player.prepareAsync();
            // Set only after prepareAsync returns, so a throwing call leaves the error state from
            // the catch block instead.
            currentState = STATE_PREPARING;
        } catch (Exception e) {
            e.printStackTrace();
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            // A failure to open is reported through the same path as a player error; the player
            // reference may be null here if creating it threw.
            errorListener.onError(mediaPlayer, MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR
                && currentState != STATE_IDLE && currentState != STATE_PREPARING;
    }

    /**
     * Before preparation only the intent is recorded; onPrepared then calls start again.
     */
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    public void pause() {
        // Pausing a player that is not playing changes nothing but the target, so a later prepare
        // does not start playback.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    /**
     * Before preparation the position is stored; onPrepared calls seekTo again once
     * isInPlaybackState is true, which then seeks and clears it.
     */
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public int getCurrentPosition() {
        // 0 until the video is prepared or after an error.
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * -1 until the video is prepared.
     */
    public int getDuration() {
        return isInPlaybackState() ? (int) mediaPlayer.getDuration() : -1;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    /**
     * Unlike release, this stops the player and clears the target state, so nothing resumes later;
     * without a player it does nothing.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            releasePlayer();
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
    }

    /**
     * Releases the player; with clearTargetState a later prepare does not start playing.
     */
    public void release(boolean clearTargetState) {
        // Without a player nothing changes, not even targetState.
        if (mediaPlayer != null) {
            releasePlayer();
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    private void releasePlayer() {
        // A player handed to the background service is stopped and released by the service.
        if (MediaPlayerService.getPlayer() == mediaPlayer) {
            // In both cases the view drops its own reference, so no later call reaches this
            // player.
            MediaPlayerService.setPlayer(null);
        } else {
            mediaPlayer.release();
        }
        mediaPlayer = null;
    }

    public void setMediaController(MediaControllerHelper controller) {
        this.mediaController = controller;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void registerGestureCallback(GestureCallback callback) {
        this.gestureCallback = callback;
    }

    public boolean isBackgroundPlayEnabled() {
        // false when the preference has never been set.
        return PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(PREF_BACKGROUND_PLAY, false);
    }

    /**
     * Hands the player to MediaPlayerService, which keeps it while the screen is away.
     */
    public void enterBackground() {
        // The view keeps its own reference too; releasePlayer later finds the same object in the
        // service and leaves the release to it.
        MediaPlayerService.setPlayer(mediaPlayer);
    }

    public void stopBackgroundPlay() {
        // Only clears the service's reference; the view still holds the player and releases it
        // itself on its next release or stop.
        MediaPlayerService.setPlayer(null);
    }

    private final IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Set first so the seekTo and start calls below see a playback state and act on the
            // player directly.
            currentState = STATE_PREPARED;
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            // The seek is applied before start so playback begins at the stored position.
            if (seekWhenPrepared != 0) {
                seekTo(seekWhenPrepared);
            }
            if (targetState == STATE_PLAYING) {
                start();
            }
            if (mediaController != null) {
                mediaController.onPrepared();
            }
            // The video size is now known, so the surface is measured again at its aspect ratio.
            requestLayout();
        }
    };

    private final IMediaPlayer.OnVideoSizeChangedListener sizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            videoWidth = width;
            // Size changes after preparation, e.g. a stream switching resolution, resize the
            // surface too.
            videoHeight = height;
            requestLayout();
        }
    };

    private final IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            currentState = STATE_PLAYBACK_COMPLETED;
            // The target is also set to completed so a pending start does not replay the video.
            targetState = STATE_PLAYBACK_COMPLETED;
            if (mediaController != null) {
                // The controller hears of the completion before the screen's listener.
                mediaController.onCompletion();
            }
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        }
    };

    private final IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            // The screen's listener decides the result; with none registered the error is reported
            // as not handled.
            return onErrorListener != null && onErrorListener.onError(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Info events go only to the screen's listener; false when none is registered.
            return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
        }
    };

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Kept for players opened later; a player opened before the surface existed is
            // attached here.
            surfaceHolder = holder;
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The player lives on without a display, e.g. while handed to the background.
            surfaceHolder = null;
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }
        }
    };

    /**
     * The surface takes the largest size with the video's aspect ratio that fits the view.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The frame and its children are measured first, then the surface alone is measured again
        // to the fitted size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Until the video size is known the surface keeps the full size from the first pass.
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            // Compares aspect ratios by cross-multiplying in long to avoid overflow: a 1920x1080
            // video in a 1080x1920 view gives 3686400 > 1166400, so height becomes 1080*1080/1920
            // = 607 and width stays 1080.
            if ((long) videoWidth * height > (long) width * videoHeight) {
                height = (int) ((long) width * videoHeight / videoWidth);
            } else {
                // A 720x1280 video in a 1920x1080 view takes this branch: width becomes
                // 1080*720/1280 = 607, height stays 1080.
                width = (int) ((long) height * videoWidth / videoHeight);
            }
            surfaceView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector sees every event first, so a scroll in progress is recorded before the end
        // check below.
        gestureDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        // The end phase is sent only for a gesture that actually scrolled, then the kind is reset
        // for the next gesture.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrollType != SCROLL_NONE) {
            dispatchScroll(2, scrollProgress);
            scrollType = SCROLL_NONE;
        }
        // Consuming every event keeps the whole gesture coming to this view, which the detector
        // needs for scrolls and double taps.
        return true;
    }

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            downX = e.getX();
            downY = e.getY();
            // Each gesture starts undecided, so the first move of a new touch picks the kind
            // again.
            scrollType = SCROLL_NONE;
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Confirmed single taps arrive only after the double-tap timeout, so a double tap does
            // not also toggle the controller.
            if (mediaController != null) {
                mediaController.toggleVisibility();
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (gestureCallback != null) {
                gestureCallback.onDoubleTap();
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Distances are measured from the down point, not from the previous move; deltaY is
            // positive upwards.
            float deltaX = e2.getX() - downX;
            float deltaY = downY - e2.getY();
            if (scrollType == SCROLL_NONE) {
                // The first move decides the kind of scroll for the whole gesture.
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    scrollType = SCROLL_HORIZONTAL;
                } else {
                    // Example: down at x=100 on a 1080-wide view, then 10 px right and 50 px up
                    // gives a vertical scroll on the left half, so brightness with progress 50.
                    scrollType = downX < getWidth() / 2f ? SCROLL_BRIGHTNESS : SCROLL_VOLUME;
                }
                // The start phase is sent once, with progress 0, before the first move.
                dispatchScroll(0, 0f);
            }
            scrollProgress = scrollType == SCROLL_HORIZONTAL ? deltaX : deltaY;
            dispatchScroll(1, scrollProgress);
            return true;
        }
    };

    /**
     * Nothing is sent without a callback or before a scroll kind has been chosen.
     */
    private void dispatchScroll(int phase, float progress) {
        if (gestureCallback == null) {
            return;
        }
        switch (scrollType) {
            case SCROLL_HORIZONTAL:
                gestureCallback.onHorizontalScroll(phase, progress);
                break;
            case SCROLL_BRIGHTNESS:
                gestureCallback.onBrightnessScroll(phase, progress);
                break;
            case SCROLL_VOLUME:
                gestureCallback.onVolumeScroll(phase, progress);
                break;
            default:
                break;
        }
    }
}
