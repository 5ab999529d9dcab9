package cn.syterix.bobotv.callback;

/**
 * Playback state notifications: play, login required, stopped and retry, without arguments.
 */
public interface PlaybackCallback {

    void onPlay();

    void onLoginRequired();

    void onStopped();

    void onRetry();
}
