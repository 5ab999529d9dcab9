/*
 * Mutable holder of boolean switches for the authentication screens; every field is false until a
 * caller sets it.
 */
package cn.com.chinatelecom.account.lib.base.entities;

public class AuthConfig {

    public boolean isNeedCheck;
    public boolean isSkipAuth;
    /* 是否开启数字密码块 */
    public boolean isNumCodeEnabled;
    /* 是否开启手势密码块 */
    public boolean isGesCodeEnabled;
    /* 是否在界面出现手势密码轨迹效果 */
    public boolean isDisplayGesCodeTrail;
    /* 是否支持生物识别 */
    public boolean isBiometricEnnabled;
    /* 是否需要双因认证 */
    public boolean isDualFactorAuthentication;
    /* 是否需要修改状态栏为白色 */
    public boolean isSetStatusBarWhite;
}
