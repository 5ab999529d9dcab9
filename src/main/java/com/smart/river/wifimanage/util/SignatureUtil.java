/*
 * Computes the MD5 of the app's first signing certificate as lowercase hex. signatureMd5 looks up
 * the package through the Context, and md5Hex digests the certificate bytes and writes each byte
 * as two hex digits.
 */
package com.smart.river.wifimanage.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SignatureUtil{

    /**
     * The padding keeps each byte two digits long: 0x0A gives "a", which becomes "0a", so the
     * result is always 32 characters. If MD5 is unavailable, the result is "".
     */
    static String md5Hex(final byte[] input) {
        final StringBuffer sb = new StringBuffer();
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(input);
            final byte[] resultByte = messageDigest.digest();
            for(int i=0;i<resultByte.length;i++) {
                if (Integer.toHexString(0xFF & resultByte[i]).length() == 1) {
                    sb.append("0").append(
                            Integer.toHexString(0xFF & resultByte[i]));
                }
                else {
                    sb.append(Integer.toHexString(0xFF & resultByte[i]));
                }
            }
        } catch (final NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * The referenced Context must not have been cleared when this is called. Returns "" when the
     * package cannot be found.
     */
    public static String signatureMd5(WeakReference<Context> weakReference){
        // 获取当前app的包名
        Context context=weakReference.get();
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        try {
            // 获取当前apk签名数组
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            Signature sign = signs[0];
            return SignatureUtil.md5Hex(sign.toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return  "";
    }

}
