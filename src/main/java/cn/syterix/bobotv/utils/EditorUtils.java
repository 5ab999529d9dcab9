/*
 * Every PrefsUtils write goes through Editor.apply, which saves asynchronously.
 */
package cn.syterix.bobotv.utils;

import android.content.SharedPreferences;

public class EditorUtils
{
	public static void applyEditor(final SharedPreferences.Editor editor)
	{
		editor.apply();
	}
}
