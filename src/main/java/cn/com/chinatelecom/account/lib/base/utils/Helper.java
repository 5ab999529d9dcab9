/*
 * Declares entry points into the native CtaLib library. Every method here is native, so all the
 * work happens in that library and this class holds no state of its own. The static block loads
 * the library when the class is initialized, before any of these methods can be called.
 */
package cn.com.chinatelecom.account.lib.base.utils;

import android.content.Context;

/**
 * 底层工具函数加解密等
 *
 */
public final class Helper
{

    static
    {
        // If loading fails, class initialization fails and none of the native methods can be used.
        System.loadLibrary("CtaLib");
    }

    /**
     * Each signature must match what the native library exports; renaming a method, this class or
     * its package, or changing a parameter type, breaks the link when the method is called.
     */
    public static native String testEncrypt(String content, String token_key);

    public static native String apuelj(Context context, String _ascpad, String _acem, String _dtag, long _ats, String _avad);

    public static native String gfibmp(String _mss, String _lse, long _nts, String _ase);

    public static native String cinetw(Context context, String _ls, String _mev, String _vtpl, String _vln, int _vmyp, long _ats, String _asi);

    public static native String dnepmo(Context context, String _rei, String _vad, String _taltus, long _nts, String _scud);

    public static native String guulam(Context context, String _pv);

    /**
     * These byte[] variants pass raw bytes across JNI, while the other methods take and return
     * Strings.
     */
    public static native byte[] dnenwret(byte[] content, String _etwuWUK);

    public static native byte[] dneulret(byte[] content);

    public static native byte[] dnepmret(byte[] content, String _etwuWUK);

    public static native String eneulret(String content);

    public static native String gtlibxpg(String content, String _sk, String _vthut);

    public static native String cksfcd(String _sk, String _wovm, String _dtag, String _afq, String _calacn);

    public static native String hsstsfcd(String _sk, String _wovm, String _dtag, String _acet);

    public static native String stupsfcd(String _apid, String _avet, String _eltycs, String _vcdaf, String _avacev, String _VENRS, String _acet);

    /**
     * The methods that take no arguments return whatever the native library produces from its own
     * state.
     */
    public static native String cemppmul();

    public static native String ekocfhs(String content);

    public static native String cgtusl(String _tvps, String _tael, String _omdsam, String _ntAd, String _asi, long _ats, String _dtag, String _autoo);

    public static native String gtupres(String _tvps, String _tael, String _omdsam, String _ntAd, String _asi, long _ats, String _dtag, String _autoo);

    public static native String gtdomKey();

    public static native String gtdomContent();

    public static native String gtpubKy();
}
