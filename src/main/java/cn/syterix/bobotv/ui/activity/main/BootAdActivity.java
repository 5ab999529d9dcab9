/*
 * Shows a boot advertisement that arrives as JSON in the "boot_ad" intent extra, then opens
 * MainActivity for a logged-in user or GuideActivity otherwise. initView parses the ad into adBody
 * and then does one of two things. It loads the ad's first image, or it leaves at once when there
 * is no usable image. Loading an image starts a Handler countdown that ticks once a second and
 * leaves when it reaches zero. The skip label and the ad label, both observed through RxBinding,
 * leave early; the ad label also handles the ad click. Every exit goes through openNextScreen,
 * which drops pending countdown ticks before finishing.
 */
package cn.syterix.bobotv.ui.activity.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.manager.AdManager;
import cn.syterix.bobotv.model.ad.AdBody;
import cn.syterix.bobotv.ui.activity.base.BaseActivity;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.UserUtils;

import com.google.gson.Gson;

import com.squareup.picasso.Picasso;

import io.reactivex.functions.Predicate;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class BootAdActivity extends BaseActivity{

    @BindView(R.id.iv_boot_ad)
    ImageView ivBootAd;
    @BindView(R.id.tv_ad_click_jump)
    TextView tvClickJump;
    @BindView(R.id.tv_jump)
    TextView tvJump;

    /**
     * Ticks left before the ad closes itself. Each COUNTDOWN message lowers it by one, so starting
     * from 3 the screen leaves about three seconds after the image is requested.
     */
    private int countdownSeconds = 3;
    private String adJson = "";
    private AdBody adBody;

    @Override
    protected int getLayoutId() {
        setScreenMode(1);
        return R.layout.activity_boot_ad;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // Zero alpha in this ARGB string makes the status bar fully transparent, so the ad image
        // can show through it.
        int black_color = Color.parseColor("#00000000");
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(black_color);
            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            // Turning off fitsSystemWindows on the root layout view lets it draw under the
            // translucent status bar instead of being padded below it.
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, false);
            }
        }
    }

    /**
     * 处理广告点击
     **/
    private void onAdClick() {
        if (adBody != null) {
            AdManager.getInstance().handleAdClick(adBody ,this);
        }

    }

    /**
     * 启动主页面、引导页面
     **/
    private void openNextScreen() {
        // Dropping queued ticks keeps the countdown from calling this method a second time after a
        // skip or an ad click.
        countdownHandler.removeMessages(COUNTDOWN);
        Intent intent = new Intent();
        intent.setClass(this, UserUtils.isLoggedIn() ?
                MainActivity.class : GuideActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void initData() {
        // throttleFirst passes the first tap and ignores taps for the next second, so a double tap
        // cannot start the next screen twice.
        com.jakewharton.rxbinding2.view.RxView.clicks(tvJump)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((io.reactivex.functions.Consumer<Object>) o -> openNextScreen());

        com.jakewharton.rxbinding2.view.RxView.clicks(tvClickJump)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .filter((Predicate<Object>) o -> {
                    // A tap gets through only when the ad's first image URL is non-empty; on an ad
                    // without an image the label does nothing.
                    String jumpUrl = adBody.getResource().getImg() != null && adBody.getResource().getImg().size() > 0 ? adBody.getResource().getImg().get(0) : "";
                    return !StringUtils.isEmpty(jumpUrl);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((io.reactivex.functions.Consumer<Object>) o -> {
                    // The next screen is started and the countdown cancelled before handleAdClick
                    // runs.
                    openNextScreen();
                    onAdClick();
                });
    }

    @Override
    protected void initView() {
        if (getIntent() != null){
            // getStringExtra returns null when the extra is missing, which replaces the ""
            // default.
            adJson = getIntent().getStringExtra("boot_ad");
        }
        if(!StringUtils.isEmpty(adJson)){
            adBody = new Gson().fromJson(adJson,AdBody.class);
            // No resource, no image list, or an empty first URL each leave at once. Only a
            // non-empty first URL keeps the screen up with the countdown running.
            if(adBody.getResource() == null){
                openNextScreen();
            } else if(adBody.getResource().getImg() != null){
                String imgURL =  adBody.getResource().getImg().size() > 0 ? adBody.getResource().getImg().get(0):"";
                loadAdImage(imgURL);
                // Tracking is reported for any ad that has an image list, even when its first URL
                // is empty and the screen closes right after.
                AdManager.getInstance().reportTracking(new String[]{"100"},adBody);
                if(StringUtils.isEmpty(imgURL)){
                    openNextScreen();
                }
            } else {
                openNextScreen();
            }
        } else {
            openNextScreen();
        }
    }

    public void loadAdImage(String adImageUrl) {
        if(!StringUtils.isEmpty(adImageUrl)){
            Picasso.with(this)
                    .load(adImageUrl)
                    .into(ivBootAd);
            // The first tick is posted only when a URL exists, so no countdown runs for an ad that
            // initView already left.
            Message message = countdownHandler.obtainMessage(COUNTDOWN);
            countdownHandler.sendMessageDelayed(message, DELAYED_MILLISECONDS);
        }
    }

    private final int COUNTDOWN = 0x01;
    private final int DELAYED_MILLISECONDS = 1000;
    /**
     * Created while the activity is built on the main thread, so ticks run there and may update
     * tvJump. Trace from 3: the tick at 1 s shows 2, the tick at 2 s shows 1, and the tick at 3 s
     * reaches 0 and calls openNextScreen.
     */
    final Handler countdownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == COUNTDOWN){
                countdownSeconds--;
                if (countdownSeconds > 0){
                    tvJump.setText("跳过广告 " + countdownSeconds);
                    Message message = countdownHandler.obtainMessage(COUNTDOWN);
                    countdownHandler.sendMessageDelayed(message, DELAYED_MILLISECONDS);
                } else {
                    openNextScreen();
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        // Clearing every pending message stops a late tick from reaching openNextScreen after the
        // activity is gone.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onRetry2() {
        
    }
}
