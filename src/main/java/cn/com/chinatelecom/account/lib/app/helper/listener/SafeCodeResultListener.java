package cn.com.chinatelecom.account.lib.app.helper.listener;

import cn.com.chinatelecom.account.lib.base.entities.SafeCodeResultModel;

/**
 * Result of a gesture or number safe-code flow.
 */
public interface SafeCodeResultListener {

    void onResult(SafeCodeResultModel model);
}
