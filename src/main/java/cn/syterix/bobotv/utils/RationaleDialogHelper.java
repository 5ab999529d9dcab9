/*
 * Shows a permission rationale dialog after a 500 ms delay and tears it down on demand, keeping
 * the dialog and the pending timer in static fields shared by all callers. showDialog starts the
 * timer, and dismissDialog disposes it and then closes the dialog if it is showing.
 */
package cn.syterix.bobotv.utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class RationaleDialogHelper {

  private static PermissionRationaleDialog dialog;
  private static Disposable disposable;

  public static void dismissDialog() {
    DisposableUtils.dispose(disposable);
    // The reference is cleared only when the dialog was showing; a dialog that exists but is
    // hidden stays referenced.
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
      dialog = null;
    }
  }

  public static void showDialog(android.app.Activity activity, String title, String desc) {
    disposable = Observable
        .timer(500L, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Long>() {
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
