/*
 * Keeps a screen's controller bar in step with an IjkVideoView. The setters attach the player,
 * views and listeners, and each control checks its own reference, so anything not set yet is
 * skipped. show, hide and the progress loop share the showing, locked and dragging flags and one
 * main-looper Handler, which runs the hide countdown and the once-a-second refresh. The video view
 * reports preparation, completion and single taps through the package-private callbacks, which
 * reuse the same refresh and visibility steps.
 */
package cn.syterix.bobotv.ui.widget.media;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Drives a controller bar laid out by the screen (pause button, seek bar, time texts) for an
 * IjkVideoView. show() makes the bar visible for a few seconds; while locked the bar's own
 * visibility is left to the screen and only the visibility listener hears about show and hide.
 * Progress is refreshed every second while the video plays and the bar shows.
 */
public class MediaControllerHelper {

    /**
     * Each show() cancels the pending hide and posts a new one, so the bar disappears three
     * seconds after the last show.
     */
    private static final int SHOW_TIMEOUT_MS = 3000;
    private static final int PROGRESS_INTERVAL_MS = 1000;
    /**
     * Seek bar steps per duration: progress p stands for duration * p / 1000 ms, so the thumb
     * moves in 1000 even steps whatever the video length.
     */
    private static final int SEEK_BAR_MAX = 1000;

    private final View controllerRoot;
    /**
     * Stays null until setMediaPlayer; the public controls check it and return or show zeros
     * instead of failing.
     */
    private IjkVideoView player;
    private ImageView pauseButton;
    private int pauseImageRes;
    private int playImageRes;
    private SeekBar seekBar;
    private TextView currentTimeView;
    private TextView endTimeView;
    private PlayStateListener playStateListener;
    private VisibilityListener visibilityListener;

    /**
     * Tracks the logical shown state, which can differ from the root's visibility while locked.
     */
    private boolean showing;
    private boolean locked;
    /**
     * While true, updateProgress leaves the seek bar and current time alone so the polling loop
     * does not fight the user's thumb.
     */
    private boolean dragging;
    /**
     * Gates the click handler; setPauseEnabled also disables the view itself.
     */
    private boolean pauseEnabled = true;

    /**
     * Bound to the main looper so the tasks touch views on the UI thread whichever thread built
     * the helper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one instance so removeCallbacks can find and cancel the exact runnable that was
     * posted.
     */
    private final Runnable hideTask = this::hide;
    /**
     * Refreshes once per run and reposts itself only while the bar shows and the video plays;
     * show, start and onPrepared restart it after it stops.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (showing && player != null && player.isPlaying()) {
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public MediaControllerHelper(View controllerRoot) {
        this.controllerRoot = controllerRoot;
        // A controller laid out as visible counts as already shown, so the first tap hides it.
        this.showing = controllerRoot.getVisibility() == View.VISIBLE;
    }

    public void setMediaPlayer(IjkVideoView player) {
        this.player = player;
    }

    /**
     * The button toggles playback; it shows pauseImageRes while playing and playImageRes
     * otherwise.
     */
    public void setPauseButton(ImageView button, int pauseImageRes, int playImageRes) {
        this.pauseButton = button;
        this.pauseImageRes = pauseImageRes;
        this.playImageRes = playImageRes;
        // A click also calls show() to restart the hide countdown; while pause is disabled, clicks
        // do nothing.
        button.setOnClickListener(v -> {
            if (pauseEnabled) {
                togglePlay();
                show();
            }
        });
        // Sets the first icon from the player's current state rather than waiting for the first
        // refresh.
        updatePauseButton();
    }

    /**
     * The bar's range is 0 to 1000 of the duration; the video seeks when the thumb is let go.
     */
    public void setSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
        seekBar.setMax(SEEK_BAR_MAX);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // During a drag only the time text previews the target; the seek waits until the
                // thumb is released.
                if (fromUser && player != null && currentTimeView != null) {
                    // With a 200000 ms video, progress 250 gives positionOf 50000 and the text
                    // reads 00:50.
                    currentTimeView.setText(formatTime(positionOf(progress)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Stops updateProgress from moving the thumb under the finger.
                dragging = true;
                // the bar stays up while the thumb is held
                handler.removeCallbacks(hideTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Cleared before show() so the refresh it starts can update the bar again.
                dragging = false;
                if (player != null) {
                    player.seekTo(positionOf(bar.getProgress()));
                }
                // Restarts the hide countdown that onStartTrackingTouch cancelled.
                show();
            }
        });
    }

    public void setTimeViews(TextView currentTimeView, TextView endTimeView) {
        this.currentTimeView = currentTimeView;
        this.endTimeView = endTimeView;
    }

    public void setPlayStateListener(PlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }

    public void setVisibilityListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    /**
     * Works only after setSeekBar, because the flag is not stored.
     */
    public void setSeekEnabled(boolean enabled) {
        if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }
    }

    public void setPauseEnabled(boolean enabled) {
        // Stored, so the click handler honours it even if the button is attached later.
        this.pauseEnabled = enabled;
        if (pauseButton != null) {
            pauseButton.setEnabled(enabled);
        }
    }

    /**
     * Shows the bar and hides it again after three seconds without another show.
     */
    public void show() {
        // While locked, the screen owns the root's visibility; only the flag and listener change.
        if (!locked) {
            controllerRoot.setVisibility(View.VISIBLE);
        }
        showing = true;
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(true);
        }
        // Removing first keeps a single progress loop running when show() is called repeatedly.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, SHOW_TIMEOUT_MS);
    }

    /**
     * Cancels both tasks so no refresh or second hide runs against a hidden bar.
     */
    private void hide() {
        handler.removeCallbacks(hideTask);
        handler.removeCallbacks(progressTask);
        if (!locked) {
            controllerRoot.setVisibility(View.GONE);
        }
        showing = false;
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(false);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Changes nothing on screen now; it only affects later show and hide calls.
     */
    public void lock() {
        locked = true;
    }

    public void unlock() {
        locked = false;
    }

    public boolean isLocked() {
        return locked;
    }

    public void togglePlay() {
        // With no player this calls start(), which returns at once.
        if (player != null && player.isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    public void start() {
        if (player == null) {
            return;
        }
        player.start();
        updatePauseButton();
        if (playStateListener != null) {
            playStateListener.onPlay();
        }
        // Restarts polling, which stops itself after one refresh if the bar is hidden.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    public void pause() {
        if (player == null) {
            return;
        }
        player.pause();
        // The loop is stopped before the icon changes, since a paused video needs no per-second
        // refresh.
        handler.removeCallbacks(progressTask);
        updatePauseButton();
        if (playStateListener != null) {
            playStateListener.pause();
        }
    }

    /**
     * Back to the start state after playback stopped: empty progress and times.
     */
    public void reset() {
        // Clears the display and tells the listener; it does not pause or stop the player itself.
        handler.removeCallbacks(progressTask);
        if (seekBar != null) {
            seekBar.setProgress(0);
        }
        if (currentTimeView != null) {
            currentTimeView.setText(formatTime(0));
        }
        if (endTimeView != null) {
            endTimeView.setText(formatTime(0));
        }
        updatePauseButton();
        if (playStateListener != null) {
            playStateListener.stop();
        }
    }

    public void updateProgress() {
        if (player == null) {
            return;
        }
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        if (seekBar != null && !dragging) {
            // The long cast avoids overflow: 1000 * position exceeds int past about 2147483 ms,
            // roughly 35.8 minutes. Example: 30000 of 120000 ms gives progress 250; an unknown
            // duration of 0 or less gives 0.
            seekBar.setProgress(duration > 0 ? (int) (SEEK_BAR_MAX * (long) position / duration) : 0);
        }
        if (currentTimeView != null && !dragging) {
            currentTimeView.setText(formatTime(position));
        }
        if (endTimeView != null) {
            // A negative duration, such as one not yet known, shows as 00:00.
            endTimeView.setText(formatTime(Math.max(duration, 0)));
        }
        updatePauseButton();
    }

    public int getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    /**
     * "mm:ss", or "h:mm:ss" from one hour on; e.g. 95000 gives "01:35".
     */
    public String formatTime(int timeMs) {
        // Integer division drops fractions, so 1999 ms shows as one second.
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        // Hours are not wrapped: 3725000 ms gives 1 hour, 2 minutes and 5 seconds, shown as
        // 1:02:05.
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            // Locale.US keeps ASCII digits whatever the device locale.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * From the video view: playback can start, so times and button are shown.
     */
    void onPrepared() {
        // Fills in the duration and icon once even when the bar is hidden; the loop restarts only
        // if the bar is shown.
        updateProgress();
        if (showing) {
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
        }
    }

    /**
     * From the video view: the video ended.
     */
    void onCompletion() {
        // The loop is stopped first, then one last refresh shows the final position and the play
        // icon.
        handler.removeCallbacks(progressTask);
        updateProgress();
        if (playStateListener != null) {
            playStateListener.stop();
        }
    }

    /**
     * From the video view: a single tap shows a hidden bar and hides a shown one.
     */
    void toggleVisibility() {
        if (showing) {
            hide();
        } else {
            show();
        }
    }

    private int positionOf(int progress) {
        int duration = player.getDuration();
        // The long cast keeps duration * 1000 from overflowing int for videos longer than about
        // 35.8 minutes. Callers check that player is not null first.
        return duration > 0 ? (int) ((long) duration * progress / SEEK_BAR_MAX) : 0;
    }

    private void updatePauseButton() {
        if (pauseButton != null) {
            // The pause image means the video is playing; with no player the play image is shown.
            pauseButton.setImageResource(player != null && player.isPlaying() ? pauseImageRes : playImageRes);
        }
    }

    /**
     * onPlay comes from start(), pause from pause(), and stop from both reset() and
     * onCompletion().
     */
    public interface PlayStateListener {
        void onPlay();

        void pause();

        void stop();
    }

    /**
     * Called on every show and hide, even while locked and even when the state does not change.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(boolean isVisible);
    }
}
