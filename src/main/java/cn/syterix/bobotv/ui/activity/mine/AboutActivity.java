/*
 * Shows the about screen with a version label and a set of rows. Some rows open the agreement,
 * privacy and account-cancellation pages in WebViewActivity, one opens feedback, and two copy
 * fixed numbers to the clipboard. initViews2 must run before initViews, because it inflates the
 * layout and finds the titleBar and versionText that initViews then fills. launch does not start
 * this screen: it opens the about page in WebViewActivity instead. A hidden environment row flips
 * the debug_pref preference between "true" and "false".
 */
package cn.syterix.bobotv.ui.activity.mine;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.application.LApplication;
import cn.syterix.bobotv.ui.activity.base.BaseUI;
import cn.syterix.bobotv.ui.activity.main.WebViewActivity;
import cn.syterix.bobotv.ui.widget.LTitleBar;
import cn.syterix.bobotv.utils.AppContext;
import cn.syterix.bobotv.utils.Constants;
import cn.syterix.bobotv.utils.DeviceUtils;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.PrefsHolder;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.ToastUtils;

/**
 * @描述: 关于
 */
@Deprecated
public class AboutActivity extends BaseUI {

    private LTitleBar titleBar;
    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: swapping these calls would use titleBar and versionText while they are
        // still null.
        initViews2();
        initViews();
    }

    public static void launch(Activity activity) {
        WebViewActivity.openUrlWithTitle(activity, Constants.ABOUT_URL, "关于我们");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are only logged here.
        Logger.error("CALL", "resultCode:" + resultCode + " requestCode:" + requestCode);
    }

    int versionClickCount = 0;

    private void initViews() {
        ShareDialogUtils.initTitleBar(titleBar, "关于", this);
        String versionName = DeviceUtils.getVersionName(this);
        versionText.setText("版本号：" + versionName);
    }
    private void initViews2() {
        setContentView(R.layout.activity_about_us);
        titleBar = findViewById(R.id.title_bar);
        versionText = findViewById(R.id.tv_version);
        versionText.setOnClickListener(v -> {
            versionClickCount++;
        });
        findViewById(R.id.ll_protocal).setOnClickListener(v -> {
            // Each legal row opens its page in WebViewActivity with a fixed title.
            WebViewActivity.openUrlWithTitle(AboutActivity.this, "http://tvapp.example/xieyi.html", "用户协议");
        });
        findViewById(R.id.ll_ystk).setOnClickListener(v -> {
            WebViewActivity.openUrlWithTitle(AboutActivity.this, "http://tvapp.example/yinsi.html", "隐私政策");
        });
        findViewById(R.id.ll_destory).setOnClickListener(v -> {
            WebViewActivity.openUrlWithTitle(AboutActivity.this, Constants.LOGOUT_URL, "注销");
        });
        findViewById(R.id.ll_feedback).setOnClickListener(v -> {
            FeedbackActivity.start(AboutActivity.this);
        });
        findViewById(R.id.ll_qq1).setOnClickListener(v -> {
            ClipboardManager cnm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies a fixed number as plain text with no label, then confirms with a long toast.
            cnm.setPrimaryClip(ClipData.newPlainText(null, "10000001"));
            Toast.makeText(AboutActivity.this, "复制成功", Toast.LENGTH_LONG).show();
        });
        findViewById(R.id.ll_qq2).setOnClickListener(v -> {
            ClipboardManager cnm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
            cnm.setPrimaryClip(ClipData.newPlainText(null, "10000002"));
            Toast.makeText(AboutActivity.this, "复制成功", Toast.LENGTH_LONG).show();
        });

        TextView envText = findViewById(R.id.tv_env);
        // The environment row starts hidden with GONE, so it neither shows nor takes space.
        findViewById(R.id.ll_env).setVisibility(View.GONE);
        findViewById(R.id.ll_env).setOnClickListener(v->{
            // Any stored value other than "true" counts as not debug, and the value written is its
            // negation, so "true" becomes "false" and anything else becomes "true".
            boolean isDebug = PrefsHolder.Prefs.get("debug_pref").equals("true");
            Logger.error("isDebug -> " + (isDebug ? "开发切换到" : "正式切换到"));
            PrefsHolder.Prefs.put("debug_pref", "" + !isDebug);
            // As the toast tells the user, the switch takes effect only after a restart.
            ToastUtils.makeLongToast(LApplication.instance, "环境切换成功，请重启app").show();
            // The label comes from isTestEnvironment, not from the debug_pref value just written.
            envText.setText(AppContext.getInstance().isTestEnvironment()?"环境切换（当前为测试环境）":"环境切换（当前为现网环境）");
        });
        // Initial label, chosen the same way as after a switch.
        envText.setText(AppContext.getInstance().isTestEnvironment()?"环境切换（当前为测试环境）":"环境切换（当前为现网环境）");
    }

}
