package cn.syterix.bobotv.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * One key of the remote control pad (up, down, left, right, ok). The key dims while it is held
 * down, so a tap is visible even on a plain key image.
 */
public class MenuViewItem extends AppCompatImageView {

    private static final float PRESSED_ALPHA = 0.6f;

    public MenuViewItem(Context context) {
        this(context, null);
    }

    public MenuViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed ? PRESSED_ALPHA : 1f);
    }
}
