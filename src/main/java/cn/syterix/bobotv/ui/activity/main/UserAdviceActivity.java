package cn.syterix.bobotv.ui.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.application.AppController;
import cn.syterix.bobotv.core.config.ConfigManager;
import cn.syterix.bobotv.manager.AdManager;
import cn.syterix.bobotv.model.Config;
import cn.syterix.bobotv.ui.activity.base.BaseActivity;
import cn.syterix.bobotv.utils.PrefsUtils;
import cn.syterix.bobotv.utils.PrivacyPolicy;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.UserUtils;

/**
 * 用户协议与隐私政策. SplashActivity opens it while the pref "advice" is false. Agreeing stores
 * "advice" so later starts skip this screen. Declining lets the user look around, with
 * PrivacyPolicy's flag set: while it is set, login and Discover send the user back to the splash
 * and so to this screen. Either way the start goes on as the splash does: config, boot ad, then
 * the main screen or the guide.
 */
public class UserAdviceActivity extends BaseActivity {

    /**
     * Set by the first answer, so a second tap cannot start the next screen twice.
     */
    private boolean answered;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, UserAdviceActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_advice;
    }

    @Override
    protected void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.tv_user_protocol).setOnClickListener(v ->
                WebViewActivity.openUrlWithTitle(this, "http://portal.example/xieyi.html", "播播TV用户协议"));
        findViewById(R.id.tv_privacy_policy).setOnClickListener(v ->
                WebViewActivity.openUrlWithTitle(this, "http://portal.example/yinsi.html", "播播TV隐私政策"));
        findViewById(R.id.btn_agree).setOnClickListener(v -> answer(true));
        findViewById(R.id.btn_disagree).setOnClickListener(v -> answer(false));
    }

    @Override
    protected void initData() {
    }

    private void answer(boolean agree) {
        if (answered) {
            return;
        }
        answered = true;
        if (agree) {
            PrefsUtils.putBooleanInScope(this, "advice", true, false);
        }
        PrivacyPolicy.setDeclined(!agree);
        goOn();
    }

    /**
     * The splash's way on: with ads switched on, the boot ad comes first when one is served.
     */
    private void goOn() {
        ConfigManager.getInstance().fetchConfig(new ConfigManager.ConfigCallback() {
            @Override
            public void onConfigLoaded(final Config config) {
                if (!config.adConfig.getAdOpen()) {
                    openNext(null);
                    return;
                }
                AdManager.getInstance().loadAd(UserAdviceActivity.this, "bobo_boot_ad_android", new AdManager.AdLoadCallback() {
                    @Override
                    public void onAdLoaded(String bootAd) {
                        boolean show = config.adConfig.getBobo_boot_ad_android() && !StringUtils.isEmpty(bootAd);
                        openNext(show ? bootAd : null);
                    }

                    @Override
                    public void onNoAd() {
                        openNext(null);
                    }
                });
            }

            @Override
            public void onConfigError(String code) {
                openNext(null);
            }
        });
    }

    private void openNext(String bootAd) {
        Intent intent = new Intent();
        if (bootAd != null) {
            intent.putExtra("boot_ad", bootAd);
            intent.setClass(getApplication(), BootAdActivity.class);
        } else if (UserUtils.isLoggedIn()) {
            intent.setClass(getApplication(), MainActivity.class);
        } else {
            intent.setClass(getApplication(), GuideActivity.class);
        }
        AppController.getInstance().setLaunchState(1);
        startActivity(intent);
        finish();
    }

}
