/*
 * Keeps one IMediaPlayer in a static field shared across the process, so screens can hand a player
 * over and fetch it back. start launches the service, and onBind returns null, so binding is not
 * offered.
 */
package cn.syterix.bobotv.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MediaPlayerService extends Service {

    private static IMediaPlayer player;

    public static void start(Context context) {
        context.startService(createIntent(context));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, MediaPlayerService.class);
    }

    /**
     * Swapping in a different player stops the old one if it is playing and releases it. Passing
     * the same instance leaves it running. Passing null releases the current player and clears the
     * field.
     */
    public static void setPlayer(IMediaPlayer player) {
        if (MediaPlayerService.player != null && MediaPlayerService.player != player) {
            if (MediaPlayerService.player.isPlaying()) {
                MediaPlayerService.player.stop();
            }
            MediaPlayerService.player.release();
            MediaPlayerService.player = null;
        }
        MediaPlayerService.player = player;
    }

    public static IMediaPlayer getPlayer() {
        return player;
    }
}
