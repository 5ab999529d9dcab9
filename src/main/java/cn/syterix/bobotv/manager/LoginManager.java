/*
 * Runs phone-account login through the CtAuth SDK's auth screen. The openId and access token it
 * returns are exchanged with the backend through loginByOpenId. On success, the credentials are
 * saved in preferences, the user is stored in DataEngine and login is announced on RxBus. The
 * activity and loadingDialog fields are shared: login sets the activity that every toast and
 * dialog helper uses, so those helpers only work after a login call. UI work always goes through
 * ShareDialogUtils.runOnMainThread. checkSdnLogin later reuses the saved access token to confirm
 * an SDN session.
 */
package cn.syterix.bobotv.manager;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import cn.com.chinatelecom.account.lib.app.helper.listener.AuthResultListener;
import cn.com.chinatelecom.account.lib.auth.CtAuth;
import cn.com.chinatelecom.account.lib.base.entities.AuthResultModel;
import cn.syterix.bobotv.application.LApplication;
import cn.syterix.bobotv.callback.SuccessMessageCallback;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.cache.DataEngine;
import cn.syterix.bobotv.model.user.User;
import cn.syterix.bobotv.service.StatisticsManager;
import cn.syterix.bobotv.service.api.RxBus;
import cn.syterix.bobotv.ui.widget.LoadingDialog;
import cn.syterix.bobotv.utils.IdentityManager;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.NetworkUtils;
import cn.syterix.bobotv.utils.PrefsUtils;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.ToastUtils;
import cn.syterix.bobotv.utils.UserUtils;

import com.smart.river.wifimanage.manager.SDNManager;
import com.smart.river.wifimanage.sdkbeen.SessionEntity;

public class LoginManager {
    /**
     * Set by the latest login call and used as the context for toasts and the loading dialog. It
     * stays null until login runs.
     */
    private Activity activity;
    /**
     * Only the most recently shown dialog is tracked, and dismissLoading closes that one.
     */
    private Dialog loadingDialog;
    public static LoginManager instance = new LoginManager();

    /**
     * onLoginSuccess fires before saveLoginState runs. onLoginFailed fires only when the backend
     * login fails, not when the CtAuth screen itself reports onFail.
     */
    public interface LoginListener {
        void onLoginSuccess();

        void onLoginFailed();
    }

    //登录完成后的处理
    private void saveLoginState() {
        IdentityManager.getInstance().handleEvent(UserUtils.getUserId());
        dismissLoading();
        RxBus.getInstance().post(true);
    }

    /**
     * 网络不可用提示
     */
    protected void showNetworkError() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            String msg = StringUtils.getString(activity, "tip_network_not_connected");
            showTipDialog(msg);
        }
    }

    public void login(Activity act, final LoginListener listener) {
        this.activity = act;
        showNetworkError();
        // CtAuth is initialised again on every login, so openAuthActivity below always runs on an
        // initialised SDK.
        SdkInitializer.getInstance().initCtAuth();
        CtAuth.getInstance().openAuthActivity(this.activity, new AuthResultListener() {
            @Override
            public void onCustomDeal(int i, String s) {
            }

            @Override
            public void onFail(AuthResultModel authResultModel) {
                // A CtAuth failure shows a toast but leaves the listener uncalled.
                LoginManager.this.dismissLoading();
                LoginManager.this.showErrorDialog(StringUtils.getString(LApplication.instance, "error_login_fail"));
            }

            @Override
            public void onSuccess(AuthResultModel authResultModel) {
                final String openId = authResultModel.openId;
                final String accessToken = authResultModel.accessToken;
                final String uuid = IdentityManager.generateUuid(act);
                // Stays visible for the backend call and is dismissed in both the success branch
                // and the failure branch.
                showLoading("处理中，请稍候...");
                BoboApiManager.getInstance().loginByOpenId(openId, accessToken, "", uuid, new ResultCallback<User>() {
                    @Override
                    public void onSuccess(User data) {
                        Logger.error("bobotv", data.toString());
                        LoginManager.this.dismissLoading();
                        // The access_token saved here is the one checkSdnLogin reads back later.
                        PrefsUtils.putString(LApplication.context, "openid", openId);
                        PrefsUtils.putString(LApplication.context, "access_token", accessToken);
                        PrefsUtils.putString(LApplication.context, "login_mode", "3");
                        DataEngine.getInstance().setUserInfo(data);
                        StatisticsManager.getInstance().updateUserInfo("baseInfoPhone");
                        if (listener != null) listener.onLoginSuccess();
                        LoginManager.this.saveLoginState();
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        if (listener != null) listener.onLoginFailed();
                        LoginManager.this.dismissLoading();
                        Logger.error("bobotv", code + " " + errorMsg);
                        // A null message becomes "", and showErrorDialog skips empty text, so in
                        // that case no toast appears.
                        if (StringUtils.isEmpty(errorMsg)) {
                            errorMsg = "";
                        }
                        LoginManager.this.showErrorDialog(errorMsg);
                    }
                });
            }
        });
    }

    /**
     * Shows a long toast on the main thread and shows nothing for null or empty text.
     */
    protected void showTipDialog(final String tip) {
        ShareDialogUtils.runOnMainThread(() -> {
            if (!TextUtils.isEmpty(tip))
                ToastUtils.makeLongToast(activity, tip).show();
        });
    }

    protected void showErrorDialog(final String msg) {
        ShareDialogUtils.runOnMainThread(() -> {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.makeShortToast(activity, msg).show();
            }
        });
    }

    //不需要传入LoginListener
    public void login(Activity act) {
        this.activity = act;
        login(act, null);
    }

    //校验本机SDN是否登录
    public void checkSdnLogin(Activity activity, final SuccessMessageCallback callback) {
        if (!UserUtils.isLoggedIn()) return;
        try {
            if (UserUtils.loggedIn) {
                callback.onSuccess();
                return;
            }
            String accessToken = PrefsUtils.getStringOrEmpty(activity, "access_token");
            if (StringUtils.isEmpty(accessToken)) {
                Logger.error("", "login token is null");
                return;
            }
            SDNManager.getInstance().getSessionForToken(accessToken, "", response -> {
                if (response != null) {
                    Logger.error("", ((SessionEntity) response).getData() + "");
                    if (TextUtils.equals(response.getCode(), "0")) {
                        UserUtils.loggedIn = true;
                        callback.onSuccess();
                    } else {
                        UserUtils.loggedIn = false;
                        callback.onFailure(response.getMsg());
                    }
                } else {
                    Logger.error("", "doSDNLogin failed");
                }
            });
        } catch (Exception e) {
            // Catches only exceptions thrown while setting up the request. Failures reported later
            // through the response lambda do not come here.
            Logger.error("", e.getLocalizedMessage());
        }
    }

    protected void showLoading(final CharSequence message) {
        showLoading(null, message);
    }

    protected void showLoading(final CharSequence title, final CharSequence message) {
        showLoadingDialog(title, message, 0);
    }

    /**
     * The dialog is created on the main thread and replaces the reference in loadingDialog without
     * closing any earlier one.
     */
    protected void showLoadingDialog(final CharSequence title, final CharSequence message, final int chronometerBase) {
        ShareDialogUtils.runOnMainThread(() -> {
            loadingDialog = new LoadingDialog(activity, message, chronometerBase, false, false);
            loadingDialog.show();
        });
    }

    /**
     * The field is cleared even when nothing is showing, so repeated calls are harmless no-ops.
     */
    protected void dismissLoading() {
        ShareDialogUtils.runOnMainThread(() -> {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        });
    }
}
