/*
 * Draws the same time-cycled plane frames as its parent, but hangs the scaled frame below the
 * bottom edge of the bounds instead of above y=0; draw repeats the parent's logic unchanged.
 */
package cn.syterix.bobotv.ui.widget.refreshLayout;

import android.content.Context;
import android.graphics.Canvas;

public class BottomPlaneAnimDrawable extends PlaneAnimDrawable {

  public BottomPlaneAnimDrawable(Context context, PullRefreshLayout target) {
    super(context, target);
  }

  @Override
  public void setProgress(float progress) {
    this.progress = progress;
    int x = this.getBounds().centerX();
    int y = this.getBounds().bottom;
    frameRect.left = x - halfWidth * this.progress;
    frameRect.right = x + halfWidth * this.progress;
    frameRect.top = y;
    // The frame grows downward from bounds.bottom: with halfWidth 40 at progress 0.5, the box is
    // 40 by 40 starting at the bottom edge.
    frameRect.bottom = y + halfWidth * 2 * this.progress;
  }

  @Override
  public void draw(Canvas canvas) {
    int frameIndex = (int) (System.currentTimeMillis() / 50 % frames.size());
    int save = canvas.save();
    canvas.translate(0, offsetY);
    canvas.drawBitmap(frames.get(frameIndex), null, frameRect, null);
    canvas.restoreToCount(save);
  }
}
