/*
 * Signs a user in by one of three routes: a mobile number with an SMS code, a Wechat authorization
 * through ShareSDK, or the CtAuth authorization screen. The text fields feed debounced values into
 * kvo_extension holders, and validation and the API calls read those holders rather than the
 * views. Each route calls a BoboApiManager method. On success it stores its credentials and a
 * login_mode value in preferences, hands the User to DataEngine and pushes onto
 * loginResultSubject; on failure it pushes a message onto errorSubject. Both subjects are observed
 * on the main thread, so finishLogin and the error toasts run there whichever thread the callback
 * used.
 */
package cn.syterix.bobotv.ui.activity.main;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinatelecom.account.lib.app.helper.listener.AuthResultListener;
import cn.com.chinatelecom.account.lib.auth.CtAuth;
import cn.com.chinatelecom.account.lib.base.entities.AuthResultModel;
import cn.syterix.bobotv.R;
import cn.syterix.bobotv.application.LApplication;
import cn.syterix.bobotv.manager.LoginManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.model.cache.DataEngine;
import cn.syterix.bobotv.model.common.CommResponse;
import cn.syterix.bobotv.model.rxkvo.kvo_extension;
import cn.syterix.bobotv.model.user.User;
import cn.syterix.bobotv.service.StatisticsManager;
import cn.syterix.bobotv.service.api.RxBus;
import cn.syterix.bobotv.ui.activity.base.BaseActivity;
import cn.syterix.bobotv.utils.PrefsUtils;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.PrivacyPolicy;
import cn.syterix.bobotv.utils.IdentityManager;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.UserUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.mob.tools.utils.UIHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The activity is its own ShareSDK listener and its own Handler.Callback: ShareSDK results are
 * wrapped in Messages and sent through UIHandler, so handleMessage continues the login.
 */
public class LoginActivity extends BaseActivity implements PlatformActionListener, Handler.Callback {

    @BindView(R.id.edt_mobile)
    EditText edtMobile;
    @BindView(R.id.edt_vcode)
    EditText edtVCode;
    @BindView(R.id.text_vcode)
    TextView textVcode;
    @BindView(R.id.edt_channelid)
    EditText edtChannelId;
    @BindView(R.id.ll_channelid_line)
    View channelIdLineView;
    @BindView(R.id.ll_channelid)
    View channelIdView;
    @BindView(R.id.btn_login)
    TextView btnLogin;

    /**
     * Starts false and is flipped by the text_channelid click; it decides whether an empty invite
     * code blocks login and whether the typed channel id is sent at all.
     */
    private boolean showChannelId;
    /**
     * Any value pushed here by a login success callback triggers finishLogin through the observer
     * set up in initData; the value itself is ignored.
     */
    private PublishSubject<Boolean> loginResultSubject = PublishSubject.create();
    /**
     * Carries server or fallback error text to the main-thread toast observer.
     */
    private PublishSubject<String> errorSubject = PublishSubject.create();
    /**
     * Holds the latest debounced field text and starts empty, so a login click made within 300 ms
     * of typing reads the previous value.
     */
    private kvo_extension<String> mobile = new kvo_extension<>("");
    private kvo_extension<String> vcode = new kvo_extension<>("");
    private kvo_extension<String> channelId = new kvo_extension<>("");

    /**
     * Collects every timer from startCountDown so onDestroy can cancel them; entries are only
     * added, so each tap that passes validation adds one.
     */
    private List<CountDownTimer> countDownTimers = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        // debounce emits only after 300 ms without a change, and it emits on a timer thread, hence
        // the observeOn before the holder is written.
        RxTextView.textChanges(edtMobile).debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> mobile.set(charSequence.toString()));

        RxTextView.textChanges(edtVCode).debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> vcode.set(charSequence.toString()));

        RxTextView.textChanges(edtChannelId).debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> channelId.set(charSequence.toString()));

        // throttleFirst passes the first click and drops any others for one second, so a double
        // tap starts only one login request.
        RxView.clicks(btnLogin).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(click -> {
                    if(!checkLoginInput()) return;

                    doLogin();
                });

        loginResultSubject.observeOn(AndroidSchedulers.mainThread())
                .doOnNext(ignors->finishLogin()).subscribe();
        errorSubject.observeOn(AndroidSchedulers.mainThread())
                .doOnNext(message->showToast(message)).subscribe();
    }

    @Override
    protected void initView() {
        // Prefills the mobile saved by an earlier SMS login and moves focus to the code field,
        // since only the code is left to type.
        String mobileStr = PrefsUtils.getStringOrEmpty(LApplication.context, "mobile");
        if(!TextUtils.isEmpty(mobileStr)) {
            edtMobile.setText(mobileStr);
            // Puts the cursor after the last digit.
            edtMobile.setSelection(mobileStr.length());

            edtVCode.setFocusable(true);
            edtVCode.requestFocus();
        }
    }

    @Override
    protected void onRetry2() {
    }

    /**
     * Continues the ShareSDK results queued by onComplete and onError: arg1 = 1 carries the
     * Platform to log in with, and arg1 = 2 carries the Throwable.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.arg1) {
            case 1:
                Platform platform = (Platform)msg.obj;
                loginWithPlatform(platform);
                break;
            case 2:
                Throwable throwable = (Throwable)msg.obj;
                // A missing Wechat app is recognised by the exception's simple class name and gets
                // a dedicated toast; every error is logged either way.
                if("WechatClientNotExistException".equals(throwable.getClass().getSimpleName()))
                    showToast(getString(R.string.error_not_install_wechat_client));
                Logger.error(throwable.getLocalizedMessage());
                break;
        }
        return false;
    }

    /**
     * LoginActivity_ViewBinding forwards clicks from all seven ids here; the QQ and Weibo cases do
     * nothing.
     */
    @OnClick({R.id.iv_close, R.id.text_channelid, R.id.text_vcode,
            R.id.iv_qq, R.id.iv_wechat, R.id.iv_weibo, R.id.iv_surfing})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;

            case R.id.text_channelid:
                // Visibility is set from the old flag and the flag is flipped afterwards, so false
                // shows both rows and true hides them.
                channelIdLineView.setVisibility(showChannelId? View.GONE : View.VISIBLE);
                channelIdView.setVisibility(showChannelId? View.GONE : View.VISIBLE);
                showChannelId = !showChannelId;
                break;

            case R.id.text_vcode:
                // The countdown starts before the request is sent, so the button stays disabled
                // for the full minute whatever the request returns.
                if(validateMobile()) {
                    startCountDown(textVcode);
                    requestVerifyCode();
                }
                break;

            case R.id.iv_qq:
                break;

            case R.id.iv_wechat:
                // true asks authorizePlatform to try the installed client first; it passes the
                // value inverted to SSOSetting.
                authorizePlatform(ShareSDK.getPlatform(Wechat.NAME), true);
                break;

            case R.id.iv_weibo:
                break;

            case R.id.iv_surfing:
                loginByAuth();
                break;
        }
    }

    /**
     * Hands the authorized platform to handleMessage as an arg1 = 1 message posted through
     * UIHandler, which carries on from there; res is not read.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Message msg = new Message();
        msg.what = 0;
        msg.arg1 = 1;
        msg.arg2 = android.R.attr.action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Cancels the resend timers so none of them updates the views after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if(countDownTimers.size() != 0) {
            for(CountDownTimer timer : countDownTimers) {
                timer.cancel();
            }
        }
        super.onDestroy();
    }

    /**
     * Same hand-off as onComplete, with arg1 = 2 and the Throwable as the payload.
     */
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        Message msg = new Message();
        msg.what = 0;
        msg.arg1 = 2;
        msg.arg2 = android.R.attr.action;
        msg.obj = throwable;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Gives the webplat value sent to registerUser: Wechat maps to "wechat", and any other
     * platform gives an empty string.
     */
    private String getPlatformName(Platform platform) {
        String name = platform.getName();
        if(Wechat.NAME.equals(name)) {
            return "wechat";
        }

        return "";
    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    /**
     * Entry point for other screens: if the privacy policy was declined, it exits through
     * PrivacyPolicy instead of starting a login; otherwise it defers to LoginManager.
     */
    public static void launch(Activity activity) {
        if(PrivacyPolicy.isDeclined()) {
            PrivacyPolicy.exitWithoutPrivacy(activity);
        }else{
            LoginManager.instance.login(activity);
        }
    }

    /**
     * Same privacy check as launch, but it passes a listener on to LoginManager.
     */
    public static void launchWithCallback(Activity activity, LoginManager.LoginListener loginListener) {
        if(PrivacyPolicy.isDeclined()) {
            PrivacyPolicy.exitWithoutPrivacy(activity);
        }else{
            LoginManager.instance.login(activity, loginListener);
        }
    }

    /**
     * Opens the CtAuth screen, then exchanges its openId and accessToken for a User via
     * loginByOpenId and stores both with login_mode 3.
     */
    private void loginByAuth() {
        checkNetwork();
        CtAuth.getInstance().openAuthActivity(LoginActivity.this, new AuthResultListener() {
            @Override
            public void onCustomDeal(int i, String s) {

            }

            @Override
            public void onFail(AuthResultModel model) {
                dismissDialog();
                showToast(getString(R.string.error_login_fail));
            }

            @Override
            public void onSuccess(AuthResultModel model) {
                String openId = model.openId;
                String accessToken = model.accessToken;
                String uuid = IdentityManager.generateUuid(LoginActivity.this);
                // In this route the progress dialog appears only after authorization succeeds,
                // while the server call runs.
                showDialog((CharSequence) processing);
                BoboApiManager.getInstance().loginByOpenId(openId, accessToken, "", uuid, new ResultCallback<User>() {
                    @Override
                    public void onSuccess(User user) {
                        Logger.error("bobotv", user.toString());
                        dismissDialog();
                        PrefsUtils.putString(LApplication.context, "openid", openId);
                        PrefsUtils.putString(LApplication.context, "access_token", accessToken);
                        PrefsUtils.putString(LApplication.context, "login_mode", "3");
                        DataEngine.getInstance().setUserInfo(user);
                        StatisticsManager.getInstance().updateUserInfo("baseInfoPhone");

                        loginResultSubject.onNext(true);
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        dismissDialog();
                        Logger.error("bobotv", code + " " + error);
                        // An empty server message is replaced with a fixed fallback so the toast
                        // is never blank; the other two routes do the same.
                        if(StringUtils.isEmpty(error)) error = "登录失败";
                        errorSubject.onNext(error);
                    }
                });
            }
        });
    }

    /**
     * Sends the mobile, code and channel id from the holders rather than the views to loginByCode.
     * On success it saves all three with login_mode 1, which is how initView can prefill the
     * mobile next time.
     */
    private void doLogin() {
        // the channel id is sent empty unless the invite-code field is shown
        if(!showChannelId) channelId.set("");
        checkNetwork();
        showDialog((CharSequence) processing);

        String uuid = IdentityManager.generateUuid(LoginActivity.this);
        BoboApiManager.getInstance().loginByCode(mobile.get(), vcode.get(), channelId.get(), uuid, new ResultCallback<User>() {
            @Override
            public void onSuccess(User user) {
                Logger.error("bobotv", user.toString());
                dismissDialog();
                PrefsUtils.putString(LApplication.context, "mobile", mobile.get());
                PrefsUtils.putString(LApplication.context, "vcode", vcode.get());
                PrefsUtils.putString(LApplication.context, "channelid", channelId.get());
                PrefsUtils.putString(LApplication.context, "login_mode", "1");
                DataEngine.getInstance().setUserInfo(user);
                StatisticsManager.getInstance().updateUserInfo("baseInfoPhone");

                // Emitting instead of calling finishLogin directly routes the finish through the
                // main-thread observer from initData.
                loginResultSubject.onNext(true);
            }

            @Override
            public void onFailure(int code, String error) {
                dismissDialog();
                Logger.error("bobotv", code + " " + error);
                if(StringUtils.isEmpty(error)) error = "登录失败";
                errorSubject.onNext(error);
            }
        });
    }

    /**
     * Reads the profile ShareSDK stored for the authorized platform and registers it through
     * registerUser; on success it stores the profile fields with login_mode 2.
     */
    private void loginWithPlatform(Platform platform) {
        checkNetwork();
        showDialog((CharSequence) processing);

        PlatformDb platformDb = platform.getDb();
        final String userId = platformDb.getUserId();
        final String webplat = getPlatformName(platform);
        final String nickname = platformDb.getUserName();
        final String picurl = platformDb.getUserIcon();
        final String sex = platformDb.getUserGender();
        String uuid = IdentityManager.generateUuid(LoginActivity.this);
        BoboApiManager.getInstance().registerUser(userId, webplat, nickname, picurl, sex, uuid, new ResultCallback<User>() {
            @Override
            public void onSuccess(User user) {
                Logger.error("bobotv", user.toString());
                dismissDialog();
                PrefsUtils.putString(LApplication.context, "openid", userId);
                PrefsUtils.putString(LApplication.context, "webplat", webplat);
                PrefsUtils.putString(LApplication.context, "nickname", nickname);
                PrefsUtils.putString(LApplication.context, "picurl", picurl);
                PrefsUtils.putString(LApplication.context, "sex", sex);
                PrefsUtils.putString(LApplication.context, "login_mode", "2");
                DataEngine.getInstance().setUserInfo(user);
                StatisticsManager.getInstance().updateUserInfo("baseInfoPhone");
                // Only this route sets DataEngine's Wechat login mode.
                DataEngine.getInstance().setWechatLoginMode(true);

                loginResultSubject.onNext(true);
            }

            @Override
            public void onFailure(int code, String error) {
                dismissDialog();
                Logger.error("bobotv", code + " " + error);
                if(StringUtils.isEmpty(error)) error = "登录失败";
                errorSubject.onNext(error);
            }
        });
    }

    /**
     * A null platform is ignored. A still-valid earlier authorization is removed first so the user
     * authorizes again; showUser(null) then starts authorization for the current account and
     * reports back to this activity's listener methods.
     */
    private void authorizePlatform(Platform platform, boolean useSSOFirst) {
        if(platform == null) {
            return;
        }
        if(platform.isAuthValid()) {
            platform.removeAccount(false);
        }
        platform.setPlatformActionListener(this);
        // In ShareSDK, SSOSetting(true) turns SSO off, so passing !useSSOFirst makes useSSOFirst =
        // true try the installed client first.
        platform.SSOSetting(!useSSOFirst);
        platform.showUser(null);
    }

    /**
     * Asks the server to text a code to the current mobile. A reply can reach onSuccess and still
     * report a failure, so response.success() chooses between the sent tip and the server's
     * message.
     */
    private void requestVerifyCode() {
        checkNetwork();
        BoboApiManager.getInstance().sendLoginCode(mobile.get(), "5", new ResultCallback<CommResponse>() {
            @Override
            public void onSuccess(CommResponse response) {
                Logger.error("bobotv", response.toString());
                if(response.success()) {
                    showToast(getString(R.string.tip_vcode_sended));
                } else {
                    showToast(response.showMessage());
                }
            }

            @Override
            public void onFailure(int code, String error) {
                Logger.error("bobotv", code + " " + error);
                showToast(error);
            }
        });
    }

    /**
     * Runs for 60 s with 1 s ticks. Each tick disables the view and shows whole seconds left
     * through integer division; for example, l = 59400 shows 59. onFinish restores the enabled
     * colours, background and label.
     */
    private void startCountDown(TextView textView) {
        CountDownTimer timer = new CountDownTimer(60*1000, 1000) {
            @Override
            public void onTick(long l) {
                textView.setEnabled(false);
                textView.setTextColor(getResources().getColor(R.color.color_646464));
                textView.setBackground(getResources().getDrawable(R.drawable.bg_verify_code_gray));
                textView.setText(l/1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                textView.setEnabled(true);
                textView.setTextColor(getResources().getColor(R.color.white_ffffff));
                textView.setBackground(getResources().getDrawable(R.drawable.bg_verify_code));
                textView.setText(getString(R.string.label_get_sms));
            }
        }.start();
        countDownTimers.add(timer);
    }

    /**
     * Common end of all three routes: it passes the new user id to IdentityManager, posts true on
     * RxBus for other subscribers, and returns RESULT_OK to the caller before closing.
     */
    private void finishLogin() {
        IdentityManager.getInstance().handleEvent(UserUtils.getUserId());
        dismissDialog();
        RxBus.getInstance().post(true);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Checks in order and toasts only the first problem found: mobile, then code, then invite
     * code, which is required only while its row is shown.
     */
    private boolean checkLoginInput() {
        if(!validateMobile()) return false;
        if(TextUtils.isEmpty(vcode.get())) {
            showToast(getString(R.string.tip_vcode_empty));
            return false;
        }
        if(TextUtils.isEmpty(channelId.get()) && showChannelId) {
            showToast(getString(R.string.tip_invite_code_empty));
            return false;
        }
        return true;
    }

    /**
     * Shared by the code request and the login check; empty and malformed numbers get different
     * toasts, and the format rule lives in StringUtils.isValidMobile.
     */
    private boolean validateMobile() {
        if(TextUtils.isEmpty(mobile.get())) {
            showToast(getString(R.string.tip_mobile_empty));
            return false;
        }
        if(!StringUtils.isValidMobile(mobile.get())) {
            showToast(getString(R.string.error_mobile));
            return false;
        }
        return true;
    }
}
