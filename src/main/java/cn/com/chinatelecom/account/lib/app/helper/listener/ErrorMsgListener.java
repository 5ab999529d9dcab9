package cn.com.chinatelecom.account.lib.app.helper.listener;

import cn.com.chinatelecom.account.lib.base.entities.ErrorMessageModel;

/**
 * Receives the errors the login pages report.
 */
public interface ErrorMsgListener {

    void onErrorMsg(ErrorMessageModel model);
}
