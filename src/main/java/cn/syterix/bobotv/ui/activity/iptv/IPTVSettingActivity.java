/*
 * Settings screen with one switch bound to the "vibrator" preference. initView sets the title bar,
 * sets the switch from the stored value, and writes each toggle straight back to preferences. The
 * other hooks are empty.
 */
package cn.syterix.bobotv.ui.activity.iptv;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;

import butterknife.BindView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseActivity;
import cn.syterix.bobotv.ui.widget.LTitleBar;
import cn.syterix.bobotv.utils.PrefsUtils;
import cn.syterix.bobotv.utils.ShareDialogUtils;

/**
 *  设置
 * @Title: IPTVSettingActivity
 * @Description: 设置页面
 */

public class IPTVSettingActivity extends BaseActivity {

    public static void start(Activity activity){
        Intent intent = new Intent();
        intent.setClass(activity,IPTVSettingActivity.class);
        activity.startActivity(intent);
    }

    /**
     * These fields are package-visible so the generated view binding can assign them.
     */
    @BindView(R.id.title_bar)
    LTitleBar titleBar;

    @BindView(R.id.id_switch)
    SwitchCompat switchCompat;

    @Override
    protected void initView() {
        ShareDialogUtils.initTitleBar(titleBar,"设置",this);

        // The value is read through getBooleanInScope but written through putBoolean. Both calls
        // must use the same "vibrator" key for the switch to show the saved choice.
        boolean aBoolean = PrefsUtils.getBooleanInScope(context, "vibrator", true, true);
        switchCompat.setChecked(aBoolean);
        switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> PrefsUtils.putBoolean(this,"vibrator",isChecked));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_iptv_setting;
    }

    @Override
    protected void onRetry2() {

    }
}
