/*
 * Builds toasts and keeps the latest one and its context in static fields, so cancelToast can
 * dismiss it. Each make call replaces the stored toast with a new one. The stored context changes
 * only when a different context is passed. makeLongToast never calls show; makeShortToast calls
 * show only when the context differs from the stored one.
 */
package cn.syterix.bobotv.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	private static Toast toast;
	private static Context toastContext;

	public static Toast makeLongToast(Context context, String toastTxt) {
		if (ToastUtils.toastContext == context) {
			toast = Toast.makeText(context, toastTxt, Toast.LENGTH_SHORT);
			toast.setText(toastTxt);
			toast.setDuration(Toast.LENGTH_LONG);// 这里改变Toast显示的时长
		} else {
			ToastUtils.toastContext = context;
			toast = Toast.makeText(context, toastTxt, Toast.LENGTH_LONG);
		}
		return toast;
	}

	public static Toast makeShortToast(Context context, String toastTxt) {
		if (ToastUtils.toastContext == context) {
			toast = Toast.makeText(context, toastTxt, Toast.LENGTH_SHORT);
			toast.setText(toastTxt);
			toast.setDuration(Toast.LENGTH_SHORT);// 这里改变Toast显示的时长
		} else {
			ToastUtils.toastContext = context;
			toast = Toast.makeText(context, toastTxt, Toast.LENGTH_SHORT);

			toast.show();
		}
		return toast;
	}

	/**
	 * Only the toast from the latest make call is cancelled.
	 */
	public static void cancelToast() {
		if (toast != null) {
			toast.cancel();
		}
	}
}
