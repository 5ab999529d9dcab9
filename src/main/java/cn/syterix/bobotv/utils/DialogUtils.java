/*
 * Builds Dialogs around a caller-supplied view, using styles looked up by name through
 * ResourceHelper. One builder gives a scale-styled, centred dialog at full width, one an
 * animation-styled, centred dialog sized to its content, and one an animation-styled dialog placed
 * by screen height. The two default methods leave both back-press and outside-touch cancellation
 * on. Callers still call show on the returned dialog.
 */
package cn.syterix.bobotv.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class DialogUtils {

  public static Dialog createDefaultAnimDialog(Context context, View view) {
    return createAnimDialog(context, view, true, true);
  }


  public static Dialog createDefaultScaleDialog(Context context, View view) {
    return createScaleDialog(context, view, true, true);
  }

  public static Dialog createScaleDialog(Context context, View view, boolean isCancelable, boolean isCancelOut) {
    Dialog dialog = new Dialog(context, ResourceHelper.getResourceId(context, "LPopupDialogStyleScale", "style"));
    Window window = dialog.getWindow();

    WindowManager.LayoutParams wl = window.getAttributes();
    wl.gravity = Gravity.CENTER;
    window.setAttributes(wl);
    dialog.setCanceledOnTouchOutside(isCancelOut);
    dialog.setCancelable(isCancelable);
    dialog.setContentView(view);
    // Width fills the parent while height wraps the view, unlike createAnimDialog, which wraps
    // both.
    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    return dialog;
  }


  public static Dialog createAnimDialog(Context context, View view, boolean isCancelable, boolean isCancelOut) {
    Dialog dialog = new Dialog(context, ResourceHelper.getResourceId(context, "LPopupDialogStyleAnim", "style"));
    Window window = dialog.getWindow();

    WindowManager.LayoutParams wl = window.getAttributes();
    wl.gravity = Gravity.CENTER;
    window.setAttributes(wl);
    dialog.setCanceledOnTouchOutside(isCancelOut);
    dialog.setCancelable(isCancelable);
    dialog.setContentView(view);
    dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    return dialog;
  }

  public static Dialog createBottomDialog(Context context, View view) {
    Dialog dialog = new Dialog(context, ResourceHelper.getResourceId(context, "LPopupDialogStyleAnim", "style"));
    Window window = dialog.getWindow();
    // Unlike the other builders, this sets a new LayoutParams rather than editing the window's
    // own, and assigns no gravity.
    WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
    int[] screenSizes = getScreenSize(context);
    wl.x = 0;
    // y is the full screen height in pixels, for example 1920 on a 1080 by 1920 display, which
    // pushes the window toward the bottom.
    wl.y = screenSizes[1];
    window.setAttributes(wl);
    dialog.setCanceledOnTouchOutside(true);
    dialog.setCancelable(true);
    dialog.setContentView(view);
    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    return dialog;
  }

  /**
   * 获取屏幕宽高（px）
   *
   * @return int[0]:width int[1]:height
   */
  public static int[] getScreenSize(Context context) {
    int[] size = new int[2];
    // The values come from the default display of the WindowManager, in pixels, not from the
    // dialog's own window.
    DisplayMetrics dm = new DisplayMetrics();
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    wm.getDefaultDisplay().getMetrics(dm);
    int width = dm.widthPixels;
    int height = dm.heightPixels;
    size[0] = width;
    size[1] = height;
    return size;
  }
}
