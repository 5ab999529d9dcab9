/*
 * Lets a signed-in user send either a feedback message or an account cancellation request, picked
 * from a two-item spinner. onCreate runs initView, which inflates the layout and finds the views,
 * before initViews, which wires the title bar, spinner and hint watcher, because initViews uses
 * the fields initView fills. The isFeedback flag is shared by the spinner listener, the hint
 * watcher and submit, and it picks every mode-specific message. submit checks the content and
 * contact locally, then posts a Feedback built from the cached user through BoboApiManager, or
 * opens login if no user is cached.
 */
package cn.syterix.bobotv.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.cache.DataEngine;
import cn.syterix.bobotv.model.common.CommResponse;
import cn.syterix.bobotv.model.user.Feedback;
import cn.syterix.bobotv.model.user.User;
import cn.syterix.bobotv.ui.activity.base.BaseUI;
import cn.syterix.bobotv.ui.activity.main.LoginActivity;
import cn.syterix.bobotv.ui.widget.LTitleBar;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.ToastHelper;
import cn.syterix.bobotv.utils.ShareDialogUtils;

/**
 * 用户反馈界面
 */

public class FeedbackActivity extends BaseUI {

    /**
     * 下拉框选项
     */
    private static final String[] spinnerItems = {"意见反馈", "用户注销"};

    private LTitleBar titleBar;
    private AppCompatSpinner spinner;
    private EditText contentEdit;
    private EditText contactEdit;
    private TextView leftNumView;

    /**
     * True while the feedback item is the active choice, false for cancellation. It picks the
     * toast texts in submit and the hint text. initView sets it to true before the spinner
     * listener first runs.
     */
    private boolean isFeedback = false;


    /**
     * The checks run in order: content first, then contact, then the login check, so an empty form
     * never reaches the login prompt.
     */
    private void submit() {
        String content = contentEdit.getText().toString().trim();
        String contact = contactEdit.getText().toString().trim();
        // 检测反馈内容
        if (TextUtils.isEmpty(content)) {
            ToastHelper.showShortToast(this, isFeedback ? "反馈内容不能为空" : "用户注销的内容不能为空");
            return;
        }
        // 检测联系方式
        if (!isValidContact(contact)) {
            ToastHelper.showShortToast(this, "联系方式不符合规则");
            return;
        }

        // 提交建议到服务器
        if (DataEngine.getInstance().getUser() != null) {

            // The user is read from DataEngine again for each field; the null check above only
            // tests the first read.
            String user_id = String.valueOf(DataEngine.getInstance().getUser().object.id);
            String user_name = DataEngine.getInstance().getUser().object.username;

            Feedback feedback = new Feedback();
            feedback.userId = user_id;
            feedback.userName = user_name;
            feedback.comment = content;
            feedback.contact = contact;

            // The callback runs after the request returns, so the toasts and finish happen later,
            // not inside submit.
            BoboApiManager.getInstance().submitFeedback(feedback, new ResultCallback<CommResponse>() {
                @Override
                public void onSuccess(CommResponse data) {
                    // A result string of "0" is taken as success. Any other value keeps the screen
                    // open so the user can retry.
                    if (data.result.equals("0")) {
                        // Duration 1 is Toast.LENGTH_LONG and 0 below is Toast.LENGTH_SHORT. The
                        // screen closes only on success.
                        Toast.makeText(FeedbackActivity.this, isFeedback ? "提交成功，感谢您的反馈意见" : "我们将在7个工作日内为您注销账户", 1).show();
                        finish();
                    } else {
                        Toast.makeText(FeedbackActivity.this, "提交失败，请稍后再试", 0).show();
                    }

                }

                @Override
                public void onFailure(int status, String description) {
                    Toast.makeText(FeedbackActivity.this, "提交失败，请稍后再试", 0).show();
                }
            });


        } else {
            // With no cached user nothing is sent, and the typed text stays on this screen behind
            // the login screen.
            LoginActivity.launch(FeedbackActivity.this);
            ToastHelper.showToast(FeedbackActivity.this, "请先登录");
        }
    }

    public void initViews() {
        // The "提交" text action is the only path to submit.
        ShareDialogUtils.initTitleBar(titleBar, "反馈", this);
        titleBar.addAction(new LTitleBar.TextAction("提交") {
            @Override
            public void onActionClick(View view) {
                submit();
            }
        });

        // 设置Spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new SpinnerListener());

        // 动态显示提示内容
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Resets the hint after every edit to match the current mode. It is seen only once
                // the field is cleared again.
                contentEdit.setHint(isFeedback ? "请输入反馈内容" : "请输入用户注销内容");
            }
        });
    }

    /**
     * Switches the mode and the content text when the spinner choice changes.
     */
    class SpinnerListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Choosing cancellation replaces whatever was typed with a fixed notice, which then
            // counts as the cancellation content in submit.
            if (spinnerItems[position].equals("用户注销")) {
                contentEdit.setText("注销完成后，您播播账户内电信流量兑换券、播币余额将全部清零。");
                isFeedback = false;
            } else {
                // The text is cleared only when coming back from cancellation mode, so it removes
                // the preset notice. If the listener reports feedback while isFeedback is already
                // true, as after initView set it, the typed text is kept.
                if (!isFeedback) {
                    contentEdit.setText("");
                }
                isFeedback = true;
                contentEdit.setHint("请输入反馈内容");
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Updates the remaining-character label on each change, against a limit of 200. For example,
     * 15 characters gives "还可以输入185字".
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int total = 200;
            int num = total - s.length();
            leftNumView.setText("还可以输入" + num + "字");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Must run before initViews, because the fields found here are used there.
     */
    public void initView() {
        setContentView(R.layout.activity_feedback);
        this.titleBar = findViewById(R.id.title_bar);
        this.spinner = findViewById(R.id.sp_unsign);
        this.contentEdit = findViewById(R.id.content);
        this.contactEdit = findViewById(R.id.contact);
        this.leftNumView = findViewById(R.id.leftnum);

        // This watcher is added before initViews adds the hint watcher, so both run on each edit.
        this.contentEdit.addTextChangedListener(textWatcher);
        // Set by hand because the watcher only fires on a text change, not for the empty starting
        // field.
        this.leftNumView.setText("还可以输入200字");
        this.isFeedback = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initView();
        this.initViews();
    }

    /**
     * Opens this screen from any Context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    // 检测联系方式格式
    private boolean isValidContact(String contact) {
        // An empty contact fails at once. Otherwise it passes if it matches any one of the mobile,
        // email or QQ formats in StringUtils.
        if (!TextUtils.isEmpty(contact)) {
            if (StringUtils.isMobile(contact) || StringUtils.isEmail(contact) || StringUtils.isQQ(contact))
                return true;
        }
        return false;
    }
}
