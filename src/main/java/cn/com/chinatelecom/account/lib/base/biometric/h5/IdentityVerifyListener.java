/*
 * Callbacks for the three outcomes of H5 face verification, each receiving an IdentityVerifyModel
 * that holds a result code and message.
 */
package cn.com.chinatelecom.account.lib.base.biometric.h5;

public interface IdentityVerifyListener {
    /**
     * 人脸核身验证成功返回
     */
    void onVerifySuccess(IdentityVerifyModel model);

    /**
     * 人脸核身验证失败
     */
    void onVerifyError(IdentityVerifyModel model);

    /**
     * 用户退出人脸核身验证
     */
    void onVerifyExit(IdentityVerifyModel model);
}
