/*
 * Stand-in for ShareSDK's WeChat platform (Mob's cn.sharesdk.wechat), which the registry does not
 * serve: the name the platform is registered and looked up under.
 */
package cn.sharesdk.wechat.favorite;

public class WechatFavorite {
    public static final String NAME = "WechatFavorite";
}
