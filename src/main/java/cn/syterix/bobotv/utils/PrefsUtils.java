/*
 * Reads and writes string and boolean values in one of two private SharedPreferences files, chosen
 * by inScope: true picks "preference_per", false picks "preference". The short overloads fix
 * inScope to true, and clearAll empties only that file. Each access goes through getPreferences,
 * which gives null for a null context or a failed lookup. Callers then skip the write or return a
 * fixed fallback.
 */
package cn.syterix.bobotv.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils
{
	public static void putBoolean(final Context context, final String key, final boolean value)
	{
		putBooleanInScope(context, key, value, true);
	}

	public static void putString(final Context context, final String key, final String value)
	{
		putStringInScope(context, key, value, true);
	}

	public static String getString(final Context context, final String key, final String defValue)
	{
		return getStringInScope(context, key, defValue, true);
	}

	public static void putStringInScope(final Context context, final String key, final String value, final boolean inScope)
	{
		final SharedPreferences preferences = getPreferences(context, inScope);
		if (preferences == null) return;
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		EditorUtils.applyEditor(editor);
	}

	public static String getStringInScope(final Context context, final String key, final String defValue,
			final boolean inScope)
	{
		final SharedPreferences preferences = getPreferences(context, inScope);
		// With no preferences this returns "", not defValue, so a null context ignores the
		// caller's default.
		if (preferences == null) return "";
		return preferences.getString(key, defValue);
	}

	/**
	 * A missing key reads as false.
	 */
	public static boolean getBoolean(final Context context, final String key)
	{
		return getBooleanInScope(context, key, false, true);
	}

	public static boolean getBooleanInScope(final Context context, final String key, final boolean defValue,
			final boolean inScope)
	{
		final SharedPreferences preferences = getPreferences(context, inScope);
		// This returns false even when defValue is true.
		if (preferences == null) return false;
		return preferences.getBoolean(key, defValue);
	}

	public static void putBooleanInScope(final Context context, final String key, final boolean value, final boolean inScope)
	{
		final SharedPreferences preferences = getPreferences(context, inScope);
		if (preferences == null) return;
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		EditorUtils.applyEditor(editor);
	}

	public static void clearAll(final Context context)
	{
		// Only the "preference_per" file is cleared; "preference" keeps its entries.
		final SharedPreferences preferences = getPreferences(context, true);
		if (preferences != null)
		{
			final SharedPreferences.Editor editor = preferences.edit();
			editor.clear();
			EditorUtils.applyEditor(editor);
		}
	}

	/**
	 * A missing key reads as "".
	 */
	public static String getStringOrEmpty(final Context context, final String key)
	{
		return getString(context, key, "");
	}

	private static SharedPreferences getPreferences(final Context context, final boolean inScope)
	{
		SharedPreferences preferences = null;

		if (context != null)
		{
			// MODE_PRIVATE limits the files to this app. Any exception is printed and the result
			// stays null.
			try
			{
				// 设置为内部程序
				preferences = inScope ? context.getSharedPreferences("preference_per", Context.MODE_PRIVATE)
						: context.getSharedPreferences("preference", Context.MODE_PRIVATE);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
		return preferences;
	}

}
