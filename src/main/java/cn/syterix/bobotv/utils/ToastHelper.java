/*
 * Shows short or long Android toasts from a string or a resource id, and skips every call while
 * toastEnabled is false. showToast and showShortToast do the same thing.
 */
package cn.syterix.bobotv.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示工具
 * 
 */
public class ToastHelper
{

	/**
	 * This is public and static, so setting it to false anywhere silences every method here.
	 */
	public static boolean toastEnabled = true;

	public static void showToastRes(Context cxt, int msgId)
	{
		if (toastEnabled)
		{
			Toast.makeText(cxt, msgId, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showLongToast(Context ctx, CharSequence msg)
	{
		if (toastEnabled)
		{
			Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
		}
	}

	public static void showShortToast(Context ctx, CharSequence msg)
	{
		if (toastEnabled)
		{
			Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showToast(Context ctx, CharSequence msg)
	{
		if (toastEnabled)
		{
			Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
		}
	}

}
