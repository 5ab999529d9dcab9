/*
 * Defines the callbacks a code-entry view uses to report partial input, a first entry, a full
 * entry checked against a first one, or a mismatch.
 */
package cn.com.chinatelecom.account.lib.base.safeCode;

import cn.com.chinatelecom.account.InputCheckCallback;

public interface SafeCodeInputListener {

    /**
     * 输入完成
     */
    void onInputComplete(String inputContent,InputCheckCallback checkCallback);

    /**
     * 输入未完成
     */
    void onInputChanged(String inputContent);
    /**
     * 不进行校验，用于首次输入
     * */
    void onFirstInput(InputCheckCallback inputRetryCallback);

    /**
     * 直接提示输入不一致
     */
    void onInputMismatch();
}
