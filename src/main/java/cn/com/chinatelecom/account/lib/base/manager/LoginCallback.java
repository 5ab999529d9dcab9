package cn.com.chinatelecom.account.lib.base.manager;

import cn.com.chinatelecom.account.lib.base.entities.AuthResultModel;

/**
 * What the login page's bridge needs from the auth screen: which page it loaded, and where the
 * outcome goes.
 */
public interface LoginCallback {

    /** The login page the screen loaded. */
    String getCurrentUrl();

    /** The page shown now. */
    String getPageUrl();

    void onSuccess(AuthResultModel model);

    void onFailure(int code);

    void onError(int code, String msg);
}
