/*
 * Requests groups of runtime permissions through RxPermissions and pairs each request with a
 * rationale dialog. Each method schedules the dialog with RationaleDialogHelper.showDialog, issues
 * the request, and on the result dismisses the dialog and hands one boolean to the caller's
 * PermissionCallback. RationaleDialogHelper holds one dialog and one timer in static fields, so
 * overlapping requests share that state. The methods differ only in the permission set and the
 * texts shown.
 */
package cn.syterix.bobotv.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * Description: 权限请求管理类
 */
public class PermissionRequester {

  /**
   * Lint's check is silenced because the Disposable returned by subscribe is not kept.
   */
  @SuppressLint("CheckResult")
  public static void requestAudio(final Activity activity, final PermissionCallback callback) {
    RxPermissions rxPermissions = new RxPermissions(activity);

    // The dialog is only scheduled here and appears about 500 ms later; if the result arrives
    // first, dismissDialog disposes the timer and no dialog shows.
    RationaleDialogHelper.showDialog(activity, "\u5f55\u97f3\u6743\u9650\u4f7f\u7528\u8bf4\u660e", "\u4f7f\u7528\u573a\u666f\u4e0e\u76ee\u7684\uff1a\u7528\u4e8e\u9065\u63a7\u5668\u8bed\u97f3\u8f93\u5165\u529f\u80fd");
    // request emits one Boolean, which is true only if every listed permission is granted.
    rxPermissions.request(new String[]{Manifest.permission.RECORD_AUDIO})
        .subscribe(new Consumer<Boolean>() {

          @Override
          public void accept(Boolean aBoolean) {
            // Dismissing before the callback means the rationale dialog is already closing when
            // the caller reacts to the result.
            RationaleDialogHelper.dismissDialog();
            callback.onResult(aBoolean);
          }
        });
  }

  @SuppressLint("CheckResult")
  public static void requestCamera(final Activity activity, final PermissionCallback callback) {
    RxPermissions rxPermissions = new RxPermissions(activity);

    // Uses the same title and description strings as requestCameraAndStorage.
    RationaleDialogHelper.showDialog(activity, "\u62cd\u7167\u6743\u9650\u3001\u7c97\u7565\u5730\u7406\u4f4d\u7f6e\u4f7f\u7528\u8bf4\u660e", "\u4f7f\u7528\u573a\u666f\u4e0e\u76ee\u7684\uff1a\u7528\u4e8e\u5e2e\u52a9\u4f60\u5b8c\u6210\u626b\u63cf\u673a\u9876\u76d2\u4e8c\u7ef4\u7801\u3001\u4e0a\u4f20\u5934\u50cf\u3001\u5f55\u5165\u9080\u8bf7\u7801\u7b49\u9700\u8981\u4f7f\u7528\u8be5\u6743\u9650\u7684\u76f8\u5173\u529f\u80fd");
    rxPermissions.request(new String[]{Manifest.permission.CAMERA})
        .subscribe(new Consumer<Boolean>() {

          @Override
          public void accept(Boolean aBoolean) {
            RationaleDialogHelper.dismissDialog();
            callback.onResult(aBoolean);
          }
        });
  }

  @SuppressLint("CheckResult")
  public static void requestCameraAndStorage(final Activity activity, final PermissionCallback callback) {
    RxPermissions rxPermissions = new RxPermissions(activity);

    RationaleDialogHelper.showDialog(activity, "\u62cd\u7167\u6743\u9650\u3001\u7c97\u7565\u5730\u7406\u4f4d\u7f6e\u4f7f\u7528\u8bf4\u660e", "\u4f7f\u7528\u573a\u666f\u4e0e\u76ee\u7684\uff1a\u7528\u4e8e\u5e2e\u52a9\u4f60\u5b8c\u6210\u626b\u63cf\u673a\u9876\u76d2\u4e8c\u7ef4\u7801\u3001\u4e0a\u4f20\u5934\u50cf\u3001\u5f55\u5165\u9080\u8bf7\u7801\u7b49\u9700\u8981\u4f7f\u7528\u8be5\u6743\u9650\u7684\u76f8\u5173\u529f\u80fd");
    // Three permissions go into one request: the callback receives true only when the camera
    // permission and both storage permissions are granted, and denying any one yields false.
    rxPermissions.request(new String[]{
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE})
        .subscribe(new Consumer<Boolean>() {

          @Override
          public void accept(Boolean aBoolean) {
            RationaleDialogHelper.dismissDialog();
            callback.onResult(aBoolean);
          }
        });
  }

  @SuppressLint("CheckResult")
  public static void requestMediaStorage(final Activity activity, final PermissionCallback callback) {
    RxPermissions rxPermissions = new RxPermissions(activity);


    RationaleDialogHelper.showDialog(activity, "\u5a92\u4f53\u8bbf\u95ee\u6743\u9650\u4f7f\u7528\u8bf4\u660e", "\u4f7f\u7528\u573a\u666f\u4e0e\u76ee\u7684\uff1a\u7528\u4e8e\u7528\u6237\u4e0a\u4f20\u81ea\u5b9a\u4e49\u5934\u50cf\u529f\u80fd");
    // Read and write storage are requested together, so granting only one of them still reports
    // false.
    rxPermissions.request(new String[]{
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE})
        .subscribe(new Consumer<Boolean>() {

          @Override
          public void accept(Boolean aBoolean) {
            RationaleDialogHelper.dismissDialog();
            callback.onResult(aBoolean);
          }
        });
  }

  @SuppressLint("CheckResult")
  public static void requestLocation(final Activity activity, final PermissionCallback callback) {
    RxPermissions rxPermissions = new RxPermissions(activity);

    RationaleDialogHelper.showDialog(activity, "\u7c97\u7565\u5730\u7406\u4f4d\u7f6e\u4f7f\u7528\u8bf4\u660e", "\u4f7f\u7528\u573a\u666f\u4e0e\u76ee\u7684\uff1a\u7528\u4e8e\u8bed\u97f3\u9065\u63a7\u5668\u529f\u80fd");
    // Coarse and fine location are requested together, so a grant of coarse location alone yields
    // false.
    rxPermissions.request(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
        .subscribe(new Consumer<Boolean>() {

          @Override
          public void accept(Boolean aBoolean) {
            RationaleDialogHelper.dismissDialog();
            callback.onResult(aBoolean);
          }
        });
  }

  @SuppressLint("CheckResult")
  public static void requestStorage(final Activity activity, final PermissionCallback callback) {
    // Here the dialog is scheduled before RxPermissions is built, the reverse of the other
    // methods, but the dialog still waits on its timer.
    RationaleDialogHelper.showDialog(activity, "\u5b58\u50a8\u6743\u9650\u4f7f\u7528\u8bf4\u660e", "\u4f7f\u7528\u573a\u666f\u4e0e\u76ee\u7684\uff1a\u7528\u4e8eapk\u8fdb\u884c\u5347\u7ea7");
    RxPermissions rxPermissions = new RxPermissions(activity);

    rxPermissions.request(new String[]{
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE})
        .subscribe(new Consumer<Boolean>() {

          @Override
          public void accept(Boolean aBoolean) {
            RationaleDialogHelper.dismissDialog();
            callback.onResult(aBoolean);
          }
        });
  }


  /**
   * Receives one boolean per request, which is true when every requested permission is granted.
   */
  public interface PermissionCallback {
    void onResult(boolean success);
  }
}
