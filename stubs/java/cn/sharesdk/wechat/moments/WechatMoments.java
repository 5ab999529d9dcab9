/*
 * Stand-in for ShareSDK's WeChat platform (Mob's cn.sharesdk.wechat), which the registry does not
 * serve: the name the platform is registered and looked up under.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
