/*
 * Launch screen that may first try a silent login chosen by the stored login_mode, then routes the
 * user onward. Each login callback stores the user and emits on one of two PublishSubjects;
 * initData's subscriptions call navigateNext on the main thread. When no login mode is set, a
 * 2-second Handler message calls navigateNext instead. navigateNext sends users without the advice
 * flag to UserAdviceActivity; otherwise it fetches remote config and, when ads are on, a boot ad,
 * ending in BootAdActivity, MainActivity or GuideActivity. The skip button sets jumped, and every
 * later callback then returns without navigating.
 */
package cn.syterix.bobotv.ui.activity.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import butterknife.OnClick;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.application.AppController;
import cn.syterix.bobotv.manager.AdManager;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.core.config.ConfigManager;
import cn.syterix.bobotv.model.Config;
import cn.syterix.bobotv.model.cache.DataEngine;
import cn.syterix.bobotv.model.user.User;
import cn.syterix.bobotv.service.StatisticsManager;
import cn.syterix.bobotv.ui.activity.base.BaseActivity;
import cn.syterix.bobotv.utils.IdentityManager;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.PrefsUtils;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.UserUtils;

/**
 * 启动开屏页面
 */
public class SplashActivity extends BaseActivity {
    /**
     * Set only by the skip button; each navigation path checks it, so no second screen is started
     * after the skip has already routed.
     */
    private boolean jumped;
    /**
     * Login outcomes are sent here from the network callbacks; the skip button nulls both
     * subjects, and the callbacks null-check before emitting, so later results are dropped.
     */
    private io.reactivex.subjects.PublishSubject<Boolean> loginSuccessSubject = io.reactivex.subjects.PublishSubject.create();
    private io.reactivex.subjects.PublishSubject<String> loginErrorSubject = io.reactivex.subjects.PublishSubject.create();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }


    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the activity; any message it receives triggers navigateNext.
     */
    private Handler delayHandler = new Handler() {
        // 2s后进行跳转
        @Override
        public void handleMessage(Message msg) {
            navigateNext();
        }
    };

    /**
     * 通过手机号登录
     */
    private void loginByMobile() {
        // Credentials stored by an earlier login are sent again, with a device token from
        // IdentityManager.generateUuid.
        String phone = PrefsUtils.getStringOrEmpty(this, "mobile");
        String varification = PrefsUtils.getStringOrEmpty(this, "vcode");
        String verifyChannel = PrefsUtils.getStringOrEmpty(this, "channelid");
        String deviceToken = IdentityManager.generateUuid(this);

        BoboApiManager.getInstance().loginByCode(phone, varification, verifyChannel, deviceToken, new ResultCallback<User>() {
            @Override
            public void onSuccess(User user) {
                Logger.error("bobotv", user.toString());
                // The user is stored in DataEngine and statistics are updated before the success
                // event is emitted.
                DataEngine.getInstance().setUserInfo(user);
                StatisticsManager.getInstance().updateUserInfo("baseInfoPhone");
                if (loginSuccessSubject != null) {
                    loginSuccessSubject.onNext(true);
                }
            }

            @Override
            public void onFailure(int code, String reason) {
                Logger.error("bobotv", code + " " + reason);
                // An empty reason is replaced by a default message; the initData subscriber only
                // uses the event to reset the mode and move on, and does not display the reason.
                if (StringUtils.isEmpty(reason)) {
                    reason = "登录失败";
                }
                if (loginErrorSubject != null) {
                    loginErrorSubject.onNext(reason);
                }
            }
        });
    }


    /**
     * 通过 openid 登录
     */
    private void loginByOpenId() {
        // Same callback handling as loginByMobile, using the stored openid and access token.
        String openId = PrefsUtils.getStringOrEmpty(this, "openid");
        String accessToken = PrefsUtils.getStringOrEmpty(this, "access_token");
        String deviceToken = IdentityManager.generateUuid(this);

        BoboApiManager.getInstance().loginByOpenId(openId, accessToken, "", deviceToken, new ResultCallback<User>() {
            @Override
            public void onSuccess(User user) {
                Logger.error("bobotv", user.toString());
                DataEngine.getInstance().setUserInfo(user);
                StatisticsManager.getInstance().updateUserInfo("baseInfoPhone");
                if (loginSuccessSubject != null) {
                    loginSuccessSubject.onNext(true);
                }
            }

            @Override
            public void onFailure(int code, String reason) {
                Logger.error("bobotv", code + " " + reason);
                if (StringUtils.isEmpty(reason)) {
                    reason = "登录失败";
                }
                if (loginErrorSubject != null) {
                    loginErrorSubject.onNext(reason);
                }
            }
        });
    }

    /**
     * 通过第三方平台账号登录
     */
    private void loginByWechat() {
        // Calls registerUser with the stored third-party profile fields; its outcomes flow through
        // the same two subjects.
        String openId = PrefsUtils.getStringOrEmpty(this, "openid");
        String webPlat = PrefsUtils.getStringOrEmpty(this, "webplat");
        String nickName = PrefsUtils.getStringOrEmpty(this, "nickname");
        String picUrl = PrefsUtils.getStringOrEmpty(this, "picurl");
        String sex = PrefsUtils.getStringOrEmpty(this, "sex");
        String deviceToken = IdentityManager.generateUuid(this);

        BoboApiManager.getInstance().registerUser(openId, webPlat, nickName, picUrl, sex, deviceToken, new ResultCallback<User>() {
            @Override
            public void onSuccess(User user) {
                Logger.error("bobotv", user.toString());
                DataEngine.getInstance().setUserInfo(user);
                StatisticsManager.getInstance().updateUserInfo("baseInfoPhone");
                if (loginSuccessSubject != null) {
                    loginSuccessSubject.onNext(true);
                }
            }

            @Override
            public void onFailure(int code, String reason) {
                Logger.error("bobotv", code + " " + reason);
                if (StringUtils.isEmpty(reason)) {
                    reason = "登录失败";
                }
                if (loginErrorSubject != null) {
                    loginErrorSubject.onNext(reason);
                }
            }
        });
    }

    private void navigateNext() {
        // 判断用户是否给出意见
        boolean advice = PrefsUtils.getBooleanInScope(this, "advice", false, false);
        // With the advice flag set, routing depends on remote config and the boot ad; without it,
        // the user goes to UserAdviceActivity.
        if (advice) {
            if (jumped) {
                return;
            }

            // Each config and ad callback checks jumped again, because it can arrive after the
            // skip button has already navigated.
            ConfigManager.getInstance().fetchConfig(new ConfigManager.ConfigCallback() {
                @Override
                public void onConfigLoaded(final Config config) {
                    if (jumped) {
                        return;
                    }
                    // With ads switched off, logged-in users go to MainActivity and the rest go to
                    // GuideActivity.
                    if (!config.adConfig.getAdOpen()) {
                        Intent intent = new Intent();
                        boolean loggedIn = UserUtils.isLoggedIn();
                        if (loggedIn) {
                            intent.setClass(getApplication(), MainActivity.class);
                        } else {
                            intent.setClass(getApplication(), GuideActivity.class);
                        }
                        // Launch state 1 is set before each hand-off, matching setupBeforeCreate.
                        AppController.getInstance().setLaunchState(1);
                        startActivity(intent);
                        finish();
                        return;
                    }
                    AdManager.getInstance().loadAd(SplashActivity.this, "bobo_boot_ad_android", new AdManager.AdLoadCallback() {
                        @Override
                        public void onAdLoaded(String bootAd) {
                            if (jumped) {
                                return;
                            }

                            Intent intent = new Intent();
                            // BootAdActivity is chosen only when the boot-ad switch is on and the
                            // loaded ad string is non-empty; that string goes along as the boot_ad
                            // extra.
                            if (config.adConfig.getBobo_boot_ad_android() && !StringUtils.isEmpty(bootAd)) {
                                // 启动页广告不为空
                                intent.putExtra("boot_ad", bootAd);
                                intent.setClass(getApplication(), BootAdActivity.class);
                            } else {
                                boolean loggedIn = UserUtils.isLoggedIn();
                                if (loggedIn) {
                                    intent.setClass(getApplication(), MainActivity.class);
                                } else {
                                    intent.setClass(getApplication(), GuideActivity.class);
                                }
                            }
                            AppController.getInstance().setLaunchState(1);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onNoAd() {
                            if (jumped) {
                                return;
                            }
                            Intent intent = new Intent();
                            boolean loggedIn = UserUtils.isLoggedIn();
                            if (loggedIn) {
                                intent.setClass(getApplication(), MainActivity.class);
                            } else {
                                intent.setClass(getApplication(), GuideActivity.class);
                            }
                            AppController.getInstance().setLaunchState(1);
                            startActivity(intent);
                            finish();
                        }
                    });
                }

                @Override
                public void onConfigError(String code) {
                    // A config error falls back to the same MainActivity or GuideActivity choice.
                    if (jumped) {
                        return;
                    }

                    Intent intent = new Intent();
                    boolean loggedIn = UserUtils.isLoggedIn();
                    if (loggedIn) {
                        intent.setClass(getApplication(), MainActivity.class);
                    } else {
                        intent.setClass(getApplication(), GuideActivity.class);
                    }
                    AppController.getInstance().setLaunchState(1);
                    startActivity(intent);
                    finish();
                }
            });

        } else {
            if (jumped) {
                return;
            }
            UserAdviceActivity.start(this);
            finish();
        }
    }

    private void routeByLoginMode() {
        // login_mode defaults to 0; 1, 2 and 3 select mobile login, third-party registration and
        // openid login, and any other value waits 2000 ms and then routes without logging in.
        String loginMode = PrefsUtils.getString(this, "login_mode", "0");
        switch (loginMode) {
            case "1":
                loginByMobile();
                break;
            case "2":
                loginByWechat();
                break;
            case "3":
                loginByOpenId();
                break;
            default:
                delayHandler.sendEmptyMessageDelayed(0, 2000);
                break;
        }
    }


    @Override
    protected void onRetry() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and ignored on this screen; any other key returns false and is left
        // unhandled here.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }


    @Override
    protected void initData() {
        // bindToLifecycle ends the subscription with the activity, and observeOn makes
        // navigateNext run on the main thread whatever thread the login callback used.
        loginSuccessSubject.compose(bindToLifecycle()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnNext((io.reactivex.functions.Consumer<Boolean>) success -> {
            // IdentityManager receives the logged-in user id before routing continues.
            IdentityManager.getInstance().handleEvent(UserUtils.getUserId());
            // 自动登录成功，继续跳转
            navigateNext();
        }).subscribe();

        // Resetting login_mode means the next launch skips the automatic login and takes the
        // delayed path.
        loginErrorSubject.compose(bindToLifecycle()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnNext((io.reactivex.functions.Consumer<String>) reason -> {
            // 清除登录表偏好设置
            PrefsUtils.putString(this, "login_mode", "0");
            // 登录失败也继续跳转
            navigateNext();
        }).subscribe();
    }

    @Override
    protected void initView() {
        // Full screen is applied before login routing starts.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        routeByLoginMode();
    }

    @Override
    protected void setupBeforeCreate() {
        // Launch state 1 is set before the base class setup runs.
        AppController.getInstance().setLaunchState(1);
        super.setupBeforeCreate();
    }

    @OnClick
    public void onClick(View view) {
        // Nulling the subjects makes pending login callbacks skip emitting, and jumped makes the
        // delayed message and any config or ad callback return, so this route is the one taken.
        loginSuccessSubject = null;
        loginErrorSubject = null;
        jumped = true;

        Intent intent = new Intent();
        // fromPage marks this start as coming from the skip button.
        intent.putExtra("fromPage", "jump2login");
        boolean loggedIn = UserUtils.isLoggedIn();
        if (loggedIn) {
            intent.setClass(getApplication(), MainActivity.class);
        } else {
            intent.setClass(getApplication(), GuideActivity.class);
        }
        AppController.getInstance().setLaunchState(1);
        startActivity(intent);
        finish();
    }
}
