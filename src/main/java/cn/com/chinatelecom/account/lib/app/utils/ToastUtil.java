/*
 * Shows a short toast from any thread by posting it to the main looper of the given context.
 */
package cn.com.chinatelecom.account.lib.app.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastUtil {

	public static void showToastOnMain(final Context context, final CharSequence text){

		// A new Handler is created for each call. The context must be non-null and stays
		// referenced until the runnable runs.
		new Handler(context.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
