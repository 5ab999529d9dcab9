package cn.com.chinatelecom.account.lib.base.entities;

/**
 * Answer of the sign-in service's Weibo check: the account's openId and access token.
 */
public class WeiboVerifyResult extends BaseResModel {

    public String openId;

    public String accessToken;
}
