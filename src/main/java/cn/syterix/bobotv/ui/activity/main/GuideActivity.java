/*
 * Runs the guide screen: a four-page image pager with a dot indicator whose last page offers
 * one-key login, guest entry and two agreement checkboxes. Both agreements must be ticked before
 * either entry continues. One-key login goes through the CtAuth auth screen and then
 * loginByOpenId. Its result comes back through two PublishSubjects that initData observes on the
 * main thread. openMainAndFinish is the common exit and stores the current app version under
 * "first_load"; isSpecialActivity compares against it, so a later launch with the same version
 * opens on the last page. onResume also exits whenever a user is already logged in.
 */
package cn.syterix.bobotv.ui.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinatelecom.account.lib.app.helper.listener.AuthResultListener;
import cn.com.chinatelecom.account.lib.auth.CtAuth;
import cn.com.chinatelecom.account.lib.base.entities.AuthResultModel;
import cn.syterix.bobotv.R;
import cn.syterix.bobotv.application.LApplication;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.callback.ConfirmCancelCallback;
import cn.syterix.bobotv.manager.SdkInitializer;
import cn.syterix.bobotv.model.cache.DataEngine;
import cn.syterix.bobotv.model.user.User;
import cn.syterix.bobotv.service.StatisticsManager;
import cn.syterix.bobotv.ui.activity.base.BaseActivity;
import cn.syterix.bobotv.ui.adapter.GuideAdapter;
import cn.syterix.bobotv.ui.widget.ad.NoScrollViewPager;
import cn.syterix.bobotv.utils.Constants;
import cn.syterix.bobotv.utils.DeviceUtils;
import cn.syterix.bobotv.utils.IdentityManager;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.NullMobController;
import cn.syterix.bobotv.utils.PrefsHolder.HistoryStore;
import cn.syterix.bobotv.utils.PrefsUtils;
import cn.syterix.bobotv.utils.PrivacyPolicy;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.UserUtils;

import com.mob.MobSDK;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.guide_viewpager)
    NoScrollViewPager viewPager;
    @BindView(R.id.tv_skip)
    TextView tvSkip;
    @BindView(R.id.iv_onekey_login)
    ImageView btnOneKeyLogin;
    @BindView(R.id.btn_guest_entry)
    TextView btnGuestEntry;
    @BindView(R.id.tv_user_protocol)
    TextView tvUserProtocol;
    @BindView(R.id.tv_user_protocol2)
    TextView tvUserProtocol2;
    @BindView(R.id.tv_user_flow_protocol)
    TextView tvUserFlowProtocol;
    @BindView(R.id.cb_user_protocol)
    TextView tvCbUserProtocol;
    @BindView(R.id.cb_user_flow_protocol)
    TextView tvCbUserFlowProtocol;
    @BindView(R.id.ll_user_protocol)
    LinearLayout llUserProtocol;
    @BindView(R.id.guide_point_container)
    LinearLayout pointContainer;
    @BindView(R.id.guide_iv_pointfocus)
    ImageView imgPointFocus;
    @BindView(R.id.tv_jump)
    TextView tvJump;

    /**
     * Pixel distance between two neighbouring dots, measured once after the first layout in
     * openCamera and used to place the focus dot.
     */
    private int pointStep;
    /**
     * One full-screen ImageView per entry of guideImages, built in isSpecialActivity; its last
     * index marks the login page.
     */
    private List<ImageView> guidePages;

    private int[] guideImages = new int[]{
            R.mipmap.guide0,
            R.mipmap.guide1,
            R.mipmap.guide2,
            R.mipmap.guide3};

    /**
     * 登录状态(成功或失败)通知
     */
    private PublishSubject<Boolean> loginSuccessSubject = PublishSubject.create();
    /**
     * Carries the server's error message from a failed loginByOpenId to a toast.
     */
    private PublishSubject<String> loginErrorSubject = PublishSubject.create();

    /**
     * Both flags start unticked and flip on each tap of their checkbox. Each entry path refuses to
     * continue while either one is false.
     */
    private boolean userProtocolAgreed = false;
    private boolean flowProtocolAgreed = false;
    /**
     * Set from the "fromPage" extra; the value "jump2login" sends the pager to its last page.
     */
    private String fromPage = "";

    @OnClick({R.id.tv_skip,
            R.id.cb_user_protocol,
            R.id.cb_user_flow_protocol,
            R.id.iv_onekey_login,
            R.id.btn_guest_entry,
            R.id.tv_user_protocol,
            R.id.tv_user_protocol2,
            R.id.tv_user_flow_protocol,
            R.id.tv_jump
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_skip:
                // Jumps to the last page, where onPageSelected shows the login controls.
                viewPager.setCurrentItem(guidePages.size() - 1);
                break;
            case R.id.cb_user_protocol:
                // The flag holds the state; the drawable is only redrawn to match it.
                userProtocolAgreed = !userProtocolAgreed;
                Drawable icChecked = userProtocolAgreed ?
                        getResources().getDrawable(R.mipmap.icon_checked) :
                        getResources().getDrawable(R.mipmap.icon_un_checked);
                tvCbUserProtocol.setCompoundDrawablesWithIntrinsicBounds(icChecked, null, null, null);
                break;
            case R.id.cb_user_flow_protocol:
                flowProtocolAgreed = !flowProtocolAgreed;
                Drawable flChecked = flowProtocolAgreed ?
                        getResources().getDrawable(R.mipmap.icon_checked) :
                        getResources().getDrawable(R.mipmap.icon_un_checked);
                tvCbUserFlowProtocol.setCompoundDrawablesWithIntrinsicBounds(flChecked, null, null, null);
                break;
            case R.id.iv_onekey_login:
                oneKeyLogin();
                break;
            case R.id.tv_user_protocol:
                WebViewActivity.openUrlWithTitle(this, "http://portal.example/xieyi.html", "播播TV用户协议");
                break;
            case R.id.tv_user_protocol2:
                WebViewActivity.openUrlWithTitle(this, "http://portal.example/yinsi.html", "播播TV隐私政策");
                break;
            case R.id.tv_user_flow_protocol:
                WebViewActivity.openUrlWithTitle(this, Constants.FREE_FLOW_URL, "免流量权益");
                break;
            case R.id.btn_guest_entry:
                checkNetwork();
                {
                    // The user agreement is checked first, so with neither box ticked only its
                    // toast appears.
                    if (!userProtocolAgreed) {
                        showToast("请先同意《用户协议》和《隐私政策》");
                        return;
                    } else if (!flowProtocolAgreed) {
                        showToast("请先阅读上海电信用户免费领取《免流量权益》");
                        return;
                    }

                    /**
                     * 用户勾选同意后，提交隐私授权结果
                     */
                    MobSDK.submitPolicyGrantResult(new NullMobController(), true);
                    // The free-flow tip keeps appearing until the user dismisses it with cancel,
                    // which stores "know_free_flow" as true. After that, guest entry goes straight
                    // to the main screen.
                    if (PrefsUtils.getBooleanInScope(GuideActivity.this, "know_free_flow", false, false)) {
                        openMainAndFinish();
                    } else {
                        ShareDialogUtils.showFreeFlowTip(GuideActivity.this, new ConfirmCancelCallback() {
                            @Override
                            public void onAccept() {
                                // Accepting opens the login screen and leaves this activity open
                                // with the flag unset, so the tip shows again on the next guest
                                // entry.
                                LoginActivity.launch(GuideActivity.this);
                            }

                            @Override
                            public void onCancel() {
                                PrefsUtils.putBooleanInScope(GuideActivity.this, "know_free_flow", true, false);
                                openMainAndFinish();
                            }
                        });
                    }
                }

                break;
            case R.id.tv_jump:
                openMainAndFinish();
                break;
            default:
                break;
        }
    }

    private void oneKeyLogin() {
        checkNetwork();
        if (!userProtocolAgreed) {
            showToast("请先同意《用户协议》和《隐私政策》");
            return;
        } else if (!flowProtocolAgreed) {
            showToast("请先阅读上海电信用户免费领取《免流量权益》");
            return;
        }

        /**
         * 用户勾选同意后，提交隐私授权结果
         * */
        MobSDK.submitPolicyGrantResult(new NullMobController(), true);
        // When PrivacyPolicy reports a decline, exitWithoutPrivacy is called and the auth screen
        // is never opened.
        if (PrivacyPolicy.isDeclined()) {
            PrivacyPolicy.exitWithoutPrivacy(this);
            return;
        }

        // The auth SDK is set up right before use, so it starts only after both agreements are
        // ticked.
        SdkInitializer.getInstance().initCtAuth();
        CtAuth.getInstance().openAuthActivity(this, new AuthResultListener() {
            @Override
            public void onFail(AuthResultModel arg0) {
                // A failure is only logged; no toast is shown and the login page stays as it is.
                dismissDialog();
                Logger.error("bobotv", arg0.msg);
            }

            @Override
            public void onSuccess(AuthResultModel arg0) {

                // openId and accessToken from the auth screen are sent together with an empty
                // pToken and a device id from IdentityManager.
                String openId = arg0.openId;
                String accessToken = arg0.accessToken;
                String pToken = "";
                String deviceId = IdentityManager.generateUuid(GuideActivity.this);
                showDialog((CharSequence) processing);
                // Besides dismissing the dialog, the callbacks hand their result to the subjects,
                // and initData does the rest on the main thread.
                BoboApiManager.getInstance().loginByOpenId(openId, accessToken,
                        pToken, deviceId, new ResultCallback<User>() {
                            @Override
                            public void onSuccess(User data) {
                                Logger.error("bobotv", data.toString());
                                dismissDialog();
                                // The auth credentials and the login mode go to preferences, next
                                // to the user data that DataEngine keeps.
                                PrefsUtils.putString(LApplication.context, "openid", openId);
                                PrefsUtils.putString(LApplication.context, "access_token", accessToken);
                                PrefsUtils.putString(LApplication.context, "login_mode", "3");
                                DataEngine.getInstance().setUserInfo(data);
                                StatisticsManager.getInstance().updateUserInfo("baseInfoPhone");
                                // Emitting true triggers initData's subscriber, which opens the
                                // main screen.
                                loginSuccessSubject.onNext(true);
                            }

                            @Override
                            public void onFailure(int errorNum, String msg) {
                                dismissDialog();
                                Logger.error("bobotv", errorNum + " " + msg);
                                loginErrorSubject.onNext(msg);
                            }
                        });
            }

            @Override
            public void onCustomDeal(int arg0, String arg1) {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initData() {
        // observeOn moves handling to the main thread whichever thread the callback used. A
        // PublishSubject drops anything emitted before this subscription exists.
        loginSuccessSubject.observeOn(AndroidSchedulers.mainThread())
                .doOnNext((Consumer<Boolean>) loggedIn -> {
                    IdentityManager.getInstance().handleEvent(UserUtils.getUserId());
                    dismissDialog();
                    openMainAndFinish();
                }).subscribe();

        loginErrorSubject.observeOn(AndroidSchedulers.mainThread()).
                doOnNext((Consumer<String>) msg -> {
                    showToast(msg);
                }).subscribe();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also catches a login finished in LoginActivity, opened from the free-flow tip, once
        // the user comes back here.
        if (UserUtils.isLoggedIn()) {
            openMainAndFinish();
        }
    }

    @Override
    protected void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This only registers a layout listener. The dots it measures are added by
        // isSpecialActivity right after, before any layout pass runs.
        openCamera();
        isSpecialActivity();
    }

    public void isSpecialActivity() {
        Bundle bundle = getIntent().getExtras();

        //判断bundle是否为空
        if (bundle != null) {
            fromPage = bundle.getString("fromPage", "");
        }

        guidePages = new ArrayList<>();
        ImageView image;
        // One page and one indicator dot per image. Every dot after the first gets a 50 px left
        // margin, which becomes part of pointStep.
        int length = guideImages.length;
        for (int i = 0; i < length; i++) {
            // 加载ViewPager图片
            image = new ImageView(this);
            image.setImageResource(guideImages[i]);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            guidePages.add(image);

            // 加载指示器图片
            ImageView point = new ImageView(this);
            point.setImageResource(R.drawable.point_normal);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                params.leftMargin = 50;// 点与点之间留空
            }
            pointContainer.addView(point, params);
        }

        GuideAdapter pagerAdapter = new GuideAdapter(guidePages);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());

        final String firstLoad = HistoryStore.get("first_load");
        // A stored version that differs from the running one counts as a change; a null from
        // HistoryStore.get also counts, since equals with null is false.
        final boolean versionChanged = !DeviceUtils.getAppVersion((Context) this).equals(firstLoad);

        if (versionChanged && !fromPage.equals("jump2login")) {
        } else {
            // Reached when the version is unchanged or fromPage is "jump2login", so the pager
            // opens on the login page. The listener is already added, so this jump reaches
            // onPageSelected and shows the login controls.
            viewPager.setCurrentItem(length - 1);
        }
        // setNoScroll receives true only when the stored version matches the running one, whatever
        // fromPage says.
        viewPager.setNoScroll(!versionChanged);

        tvUserProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvUserProtocol.getPaint().setAntiAlias(true);//抗锯齿
        tvUserProtocol2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvUserProtocol2.getPaint().setAntiAlias(true);//抗锯齿
        tvUserFlowProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvUserFlowProtocol.getPaint().setAntiAlias(true);//抗锯齿
    }

    private void openMainAndFinish() {
        // Recording the running version here is what makes the next launch open directly on the
        // last page.
        HistoryStore.put("first_load", DeviceUtils.getAppVersion((Context) this));
        // 跳到正式界面
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void openCamera() {
        // The measurement waits for a global layout because getLeft stays 0 until the dots have
        // been laid out.
        imgPointFocus.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        /**
                         * 获得荧光点距离，第一个间距
                         */
                        pointStep = pointContainer.getChildAt(1).getLeft()
                                - pointContainer.getChildAt(0).getLeft();
                        // Removing the listener after its first call keeps pointStep at the first
                        // measured value. The measurement reads the first two dots, which the four
                        // guide images supply.
                        imgPointFocus.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    }
                });

    }

    /**
     * Moves the focus dot along with the swipe and switches which controls show on the last page.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * position当前页面，及你点击滑动的页面 offset:当前页面偏移的百分比 offsetPixels:当前页面偏移的像素位置
         */
        @Override
        public void onPageScrolled(int position, float offset,
                                   int offsetPixels) {
            // leftMargin is round(pointStep × (position + offset)); with pointStep 70, halfway
            // from page 1 gives 70 × 1.5 + 0.5 = 105.5, cast to 105.
            int positionOffsetPixels = (int) (pointStep * offset + position
                    * pointStep + 0.5F);
            // The cast requires the focus dot's parent to be a RelativeLayout; any other parent
            // throws ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgPointFocus
                    .getLayoutParams();
            params.leftMargin = positionOffsetPixels;
            imgPointFocus.setLayoutParams(params);
        }

        /**
         * On the last page (index 3 with four images) the login button and agreement row appear,
         * and the dots and skip label hide; every other page shows the reverse.
         */
        @Override
        public void onPageSelected(int position) {
            // 当前位置等于最后一个
            btnOneKeyLogin.setVisibility(position == guidePages.size() - 1 ? View.VISIBLE : View.GONE);
            llUserProtocol.setVisibility(position == guidePages.size() - 1 ? View.VISIBLE : View.GONE);
            pointContainer.setVisibility(position == guidePages.size() - 1 ? View.GONE : View.VISIBLE);
            imgPointFocus.setVisibility(position == guidePages.size() - 1 ? View.GONE : View.VISIBLE);
            tvSkip.setVisibility(position == guidePages.size() - 1 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }

    @Override
    protected void onRetry2() {

    }
}
