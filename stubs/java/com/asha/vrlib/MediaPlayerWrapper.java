/*
 * Stand-in for the MediaPlayer wrapper that goes with MD360Player4Android's vrlib
 * (com.asha.vrlib), which the registry does not serve: owns an android.media.MediaPlayer, opens a
 * remote file on it, prepares it in the background and starts playback once prepared, then tells
 * the prepared listener.
 */
package com.asha.vrlib;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public class MediaPlayerWrapper {
    private static final String TAG = "MediaPlayerWrapper";

    private MediaPlayer player;
    private MediaPlayer.OnPreparedListener preparedListener;
    private boolean hasSource;
    private boolean paused;

    /** Creates the player; playback starts as soon as a prepared source is ready. */
    public void init() {
        destroy();
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            mp.start();
            if (preparedListener != null) {
                preparedListener.onPrepared(mp);
            }
        });
    }

    public void setPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void openRemoteFile(String url) {
        if (player == null) {
            return;
        }
        try {
            player.setDataSource(url);
            hasSource = true;
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            Log.e(TAG, "cannot open " + url, e);
        }
    }

    /** Prepares the opened file in the background; without one it does nothing. */
    public void prepare() {
        if (player != null && hasSource) {
            player.prepareAsync();
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    /** Starts again what pause stopped; a player that was not playing stays as it is. */
    public void resume() {
        if (player != null && paused) {
            player.start();
            paused = false;
        }
    }

    public void destroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        hasSource = false;
        paused = false;
    }

    public MediaPlayer getPlayer() {
        return player;
    }
}
