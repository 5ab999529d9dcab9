package cn.syterix.bobotv.utils;

import f.a.f_2;
import f.a.n.b;
import f.a.p.c_2;

import java.util.concurrent.TimeUnit;

public class RationaleDialogHelper {

  private static PermissionRationaleDialog dialog;
  private static b disposable;

  public static void dismissDialog() {
    DisposableUtils.dispose(disposable);
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
      dialog = null;
    }
  }

  public static void showDialog(android.app.Activity activity, String title, String desc) {
    disposable = f_2
        .d(500L, TimeUnit.MILLISECONDS)
        .a(io.reactivex.android.c.a.a())
        .c(new c_2<Long>() {
          @Override
          public void accept(Long aLong) {
            Logger.info("dialog==> show");
            dialog = new PermissionRationaleDialog(activity);
            dialog.setTexts(title, desc);
            dialog.show();
          }
        });
  }


}
