package cn.com.chinatelecom.account.lib.base.entities;

/**
 * Answer of the sign-in service's WeChat check: the account's openId and access token.
 */
public class WeChatVerifyResult extends BaseResModel {

    public String openId;

    public String accessToken;
}
