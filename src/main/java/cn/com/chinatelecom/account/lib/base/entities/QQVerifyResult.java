package cn.com.chinatelecom.account.lib.base.entities;

/**
 * Answer of the sign-in service's QQ check: the account's openId and access token.
 */
public class QQVerifyResult extends BaseResModel {

    public String openId;

    public String accessToken;
}
