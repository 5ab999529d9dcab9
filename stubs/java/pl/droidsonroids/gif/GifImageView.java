/*
 * Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif:android-gif-drawable),
 * whose GIF decoder is a native library (libpl_droidsonroids_gif.so) that cannot load on the JVM:
 * any resource it is given throws there. This one is a plain ImageView that shows the drawable as
 * it is (a GIF shows its first frame, without animation).
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
