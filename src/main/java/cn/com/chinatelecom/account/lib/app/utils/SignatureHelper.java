/*
 * Looks up the signing certificates an installed package reports through PackageManager and
 * returns the lowercase hex MD5 of the first one. getSignatureMd5 chains getPackageSignatures and
 * toMd5Hex. A null from either step becomes the caller's result.
 */
package cn.com.chinatelecom.account.lib.app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Signature检查工具类
 */
public class SignatureHelper {

	private static Signature[] getPackageSignatures(
			final Context context, final String packageName) {

		// A null or empty package name, an unknown package or any other lookup error yields null.
		if (packageName == null || packageName.length() == 0) {
			return null;
		}

		final PackageManager pkgMgr = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = pkgMgr.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		if (packageInfo == null) {
			return null;
		}

		return packageInfo.signatures;
	}

	/**
	 * 计算签名的MD5
	 *
	 * @param appPackage 包名
	 */
	public static String getSignatureMd5(
			final Context context, final String appPackage) {

		Signature[] signatures = getPackageSignatures(context, appPackage);
		if (signatures == null || signatures.length == 0) {
			return null;
		}

		// Only the first signature is hashed, and any further signers are ignored.
		Signature signature = signatures[0];
		String md5String = toMd5Hex(signature.toByteArray());

		return md5String;
	}

	private static final String toMd5Hex(byte[] bytes) {

		final char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(bytes);
			byte[] byteArray = md.digest();
			// An MD5 digest is 16 bytes, which gives 32 hex characters. Example: byte 0x3C gives
			// high nibble 3 through >>> 4 & 0xf and low nibble c, so it becomes "3c". For byte -1,
			// the & 0xf masks the sign bits left by >>>, so the result is "ff".
			char str[] = new char[16 * 2];
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte byte0 = byteArray[i];
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}

			return new String(str);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
