/*
 * Auto-plays and releases Jzvd players inside a scrolling RecyclerView. On Wi-Fi only,
 * autoPlayVisibleVideo clicks the start button of the first child whose player is fully visible,
 * unless playingPosition already marks it. releaseOffscreenVideo releases all videos when the
 * tracked position is at or beyond the visible edges and the current player is less visible than
 * the threshold. This class only reads playingPosition and never assigns it.
 */
package cn.syterix.bobotv.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jzvd.Jzvd;
import cn.jzvd.JZUtils;

/**
 * Description: 视频切换助手
 */
public class VideoScrollHelper {

  public static int playingPosition = -1;

  public static void autoPlayVisibleVideo(RecyclerView recyclerView, int viewId, int first, int last) {
    if (JZUtils.isWifiConnected(recyclerView.getContext())) {
      // Child index i maps to adapter position first + i, which requires first to be the first
      // visible adapter position.
      for (int i = 0; i <= (last - first); i++) {
        View view = recyclerView.getChildAt(i);
        view = view.findViewById(viewId);
        if (view != null && view instanceof Jzvd) {
          Jzvd jzvd = (Jzvd) view;

          if (VideoScrollHelper.getVisibleFraction(jzvd) == 1) {
            if (VideoScrollHelper.playingPosition != i + first) {
              jzvd.startButton.performClick();
            }
            return;
          }
        }
      }
    }
  }

  public static void releaseOffscreenVideo(int first, int last, float visibleFraction) {
    if (Jzvd.CURRENT_JZVD == null) {
      return;
    }
    if (VideoScrollHelper.playingPosition >= 0 && (VideoScrollHelper.playingPosition <= first || VideoScrollHelper.playingPosition >= last - 1)) {
      if (VideoScrollHelper.getVisibleFraction(Jzvd.CURRENT_JZVD) < visibleFraction) {
        Jzvd.releaseAllVideos();
      }
    }
  }

  public static float getVisibleFraction(View v) {
    if (v == null) {
      return 0;
    }
    int total = v.getHeight();
    Rect rect = new Rect();
    if (!v.getLocalVisibleRect(rect)) {
      return 0f;
    }
    int visible = rect.bottom - rect.top;
    // For example, 300 of 400 px on screen gives 0.75.
    return visible / (float) total;
  }
}
