/*
 * Stand-in for ijkplayer (tv.danmaku.ijk.media:ijkplayer-java), which the registry does not serve:
 * the loader type IjkMediaPlayer.loadLibrariesOnce takes. The stand-in player has no native
 * library, so no loader is ever asked to load one.
 */
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
