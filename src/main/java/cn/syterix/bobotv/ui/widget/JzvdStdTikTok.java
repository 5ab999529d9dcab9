package cn.syterix.bobotv.ui.widget;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * Player of the short-video pager. Each item tells the player its video's orientation ("1" for a
 * portrait video); full screen then keeps the screen in that orientation instead of always
 * turning to landscape.
 */
public class JzvdStdTikTok extends JzvdStd {

    private String orientation = "0";

    public JzvdStdTikTok(Context context) {
        super(context);
    }

    public JzvdStdTikTok(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    @Override
    public void gotoFullscreen() {
        Jzvd.FULLSCREEN_ORIENTATION = "1".equals(orientation)
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        super.gotoFullscreen();
    }
}
