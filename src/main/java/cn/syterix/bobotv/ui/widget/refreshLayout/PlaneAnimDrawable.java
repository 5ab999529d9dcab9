/*
 * Draws a thirteen-bitmap plane animation for the pull-to-refresh layout, scaling the frame with
 * pull progress and picking frames by wall-clock time. setProgress sizes frameRect around the
 * horizontal centre of the bounds, offsetTopAndBottom accumulates a vertical shift that draw
 * applies, and start and stop switch a Handler loop in run that invalidates every 50 ms while
 * running. Frame choice in draw depends only on the current time, so the Handler loop decides how
 * often redraws happen, not which frame shows.
 */
package cn.syterix.bobotv.ui.widget.refreshLayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import cn.syterix.bobotv.R;

import java.util.ArrayList;
import java.util.List;

public class PlaneAnimDrawable extends RefreshDrawable implements Runnable {
  /**
   * Bound to the looper of the thread that constructs the drawable, so construction needs a thread
   * with a looper, normally the main thread.
   */
  private Handler handler = new Handler();
  protected List<Bitmap> frames = new ArrayList<>();
  protected RectF frameRect = new RectF();
  protected float progress;
  //偏移量
  protected int offsetY;
  private boolean running;
  protected int halfWidth;

  public PlaneAnimDrawable(Context context, PullRefreshLayout target) {
    super(context, target);
    loadFrames(context);
  }

  private void loadFrames(Context context) {
    BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_anim_plane_1);
    // Half the first frame's width fixes the full-size box; every frame is drawn into the same
    // frameRect, so all frames take this size whatever their own dimensions.
    halfWidth = drawable.getMinimumWidth() / 2;
    frames.add(drawable.getBitmap());
    frames.add(((BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_anim_plane_2)).getBitmap());
    frames.add(((BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_anim_plane_3)).getBitmap());
    frames.add(((BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_anim_plane_4)).getBitmap());
    frames.add(((BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_anim_plane_5)).getBitmap());
    frames.add(((BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_anim_plane_6)).getBitmap());
    frames.add(((BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_anim_plane_7)).getBitmap());
    frames.add(((BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_anim_plane_8)).getBitmap());
    frames.add(((BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_anim_plane_9)).getBitmap());
    frames.add(((BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_anim_plane_10)).getBitmap());
    frames.add(((BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_anim_plane_11)).getBitmap());
    frames.add(((BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_anim_plane_12)).getBitmap());
    frames.add(((BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_anim_plane_13)).getBitmap());
  }

  @Override
  public void setProgress(float progress) {
    this.progress = progress;
    int x = this.getBounds().centerX();
    frameRect.left = x - halfWidth * this.progress;
    frameRect.right = x + halfWidth * this.progress;
    // The rect sits entirely above y=0 and grows upward: with halfWidth 40 at progress 1, it spans
    // centerX-40 to centerX+40 horizontally and -80 to 0 vertically.
    frameRect.top = -halfWidth * 2 * this.progress;
    frameRect.bottom = 0;
  }

  @Override
  public void draw(Canvas canvas) {
    // Milliseconds divided by 50 step once every 50 ms, and modulo 13 wraps that count into a
    // frame index; for example, 1,000,650 ms gives 20013, and 20013 % 13 = 6.
    int frameIndex = (int) (System.currentTimeMillis() / 50 % frames.size());
    int save = canvas.save();
    // save and restoreToCount keep this translation from leaking into later drawing on the same
    // canvas.
    canvas.translate(0, offsetY);
    canvas.drawBitmap(frames.get(frameIndex), null, frameRect, null);
    canvas.restoreToCount(save);
  }


  @Override
  public boolean isRunning() {
    return running;
  }

  @Override
  public void start() {
    running = true;
    // The first tick comes after 50 ms; calling start twice starts two self-reposting chains, and
    // stop removes every pending post of this runnable.
    handler.postDelayed(this, 50);
  }

  @Override
  public void stop() {
    running = false;
    handler.removeCallbacks(this);
  }

  /*
   * 运行期间每50毫秒重新投递自身并重绘，形成帧动画
   */
  @Override
  public void run() {
    if (running) {
      handler.postDelayed(this, 50);
      invalidateSelf();
    }
  }

  @Override
  public void offsetTopAndBottom(int offset) {
    // Offsets add up, so callers pass deltas rather than absolute positions.
    offsetY += offset;
    invalidateSelf();
  }
}
