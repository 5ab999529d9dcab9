package cn.com.chinatelecom.account.lib.app.helper.listener;

import cn.com.chinatelecom.account.lib.base.entities.AuthResultModel;

/**
 * The caller's login callback: onSuccess with openId and access token, onFail with the result
 * code and message. onCustomDeal is optional.
 */
public abstract class AuthResultListener {

    public abstract void onSuccess(AuthResultModel model);

    public abstract void onFail(AuthResultModel model);

    public void onCustomDeal(int code, String msg) {
    }
}
