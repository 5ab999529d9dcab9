package cn.syterix.bobotv.callback;

/**
 * Playback state notifications: play, pause, stopped and retry, without arguments.
 */
public interface PlaybackCallback {

    void onPlay();

    void onPause();

    void onStopped();

    void onRetry();
}
