/*
 * Image view that clips its drawing to a rounded rectangle. onLayout records the current size, and
 * onDraw builds a path with a quadratic curve of radius roundAngle pixels at each corner, then
 * clips the canvas before the image is drawn. setRoundAngle changes the radius and triggers a
 * redraw.
 */
package cn.syterix.bobotv.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义的圆角ImageView，可以直接当做普通的ImageView使用，也可以设置其圆角的大小，单位像素
 */

public class CustomRoundAngleImageView extends AppCompatImageView {
    int roundAngle = 15;
    /**
     * These stay zero until the first layout, so nothing is clipped before then.
     */
    float width, height;

    public int getRoundAngle() {
        return roundAngle;
    }

    public CustomRoundAngleImageView(Context context) {
        // init runs in every constructor along the chain, so up to three times; it only sets the
        // layer type, so repeats change nothing.
        this(context, null);
        init(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * 设置ImageView的圆角大小
     *
     * @param roundAngle 圆角大小（已转好）
     */
    public void setRoundAngle(int roundAngle) {
        this.roundAngle = roundAngle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping is skipped when the view is not larger than the radius. With radius 15 on a
        // 100×60 view, the top edge runs from (15,0) to (85,0) and then curves to (100,15) with
        // (100,0) as its control point, and the other corners follow the same pattern.
        if (width >= roundAngle && height > roundAngle) {
            Path path = new Path();
            path.moveTo(roundAngle, 0);
            path.lineTo(width - roundAngle, 0);
            path.quadTo(width, 0, width, roundAngle);
            path.lineTo(width, height - roundAngle);
            path.quadTo(width, height, width - roundAngle, height);
            path.lineTo(roundAngle, height);
            path.quadTo(0, height, 0, height - roundAngle);
            path.lineTo(0, roundAngle);
            path.quadTo(0, 0, roundAngle, 0);

            canvas.clipPath(path);
        }

        super.onDraw(canvas);
    }

    private void init(Context context, AttributeSet attrs) {
        // API 18 以下硬件加速不支持 clipPath，改用软件绘制
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        width = getWidth();
        height = getHeight();
    }
}
