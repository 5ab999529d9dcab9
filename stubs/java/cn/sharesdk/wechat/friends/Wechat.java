/*
 * Stand-in for ShareSDK's WeChat platform (Mob's cn.sharesdk.wechat), which the registry does not
 * serve: the name the platform is registered and looked up under.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
