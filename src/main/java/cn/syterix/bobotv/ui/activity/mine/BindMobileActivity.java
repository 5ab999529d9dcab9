/*
 * Binds a mobile number to the signed-in user through three signed POST requests: one sends an SMS
 * code, one checks whether the number is free, and one binds it. OnClick copies both input fields
 * into the mobile and vcode fields on every tap, and the later steps and their callbacks read
 * those fields rather than the views. Each request carries a millisecond timestamp and a sign
 * computed by SignUtils over a $-joined string. On success the number is saved to preferences and
 * to the cached user, result code 1004 is set and the screen closes.
 */
package cn.syterix.bobotv.ui.activity.mine;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.application.LApplication;
import cn.syterix.bobotv.model.cache.DataEngine;
import cn.syterix.bobotv.model.common.CommResponse;
import cn.syterix.bobotv.model.common.Result;
import cn.syterix.bobotv.model.user.Bind;
import cn.syterix.bobotv.ui.activity.base.BaseActivity;
import cn.syterix.bobotv.ui.widget.LTitleBar;
import cn.syterix.bobotv.utils.Constants;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.PrefsUtils;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.SignUtils;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.UserUtils;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定手机活动
 */
public class BindMobileActivity extends BaseActivity {

    /**
     * Every timer started by startCountDown, kept so that onDestroy can cancel them all.
     */
    private List<CountDownTimer> countDownTimers = new ArrayList<>();

    @BindView(R.id.title_bar)
    LTitleBar titleBar;
    @BindView(R.id.edt_mobile)
    EditText edtMobile;
    @BindView(R.id.edt_vcode)
    EditText edtVCode;
    @BindView(R.id.text_vcode)
    TextView textVCode;
    @BindView(R.id.btn_bind)
    Button btnBind;

    /**
     * Snapshot of the inputs taken in OnClick; editing a field without clicking again does not
     * change them.
     */
    private String mobile, vcode;
    @OnClick({R.id.btn_bind, R.id.text_vcode})
    public void OnClick(View view) {
        int id = view.getId();
        mobile = edtMobile.getText().toString();
        vcode = edtVCode.getText().toString();
        switch (id) {
            case R.id.btn_bind:
                checkMobileThenBind();
                break;
            case R.id.text_vcode:
                // sendVerifyCode validates the mobile number and requests an SMS code.
                sendVerifyCode();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_mobile;
    }

    @Override
    protected void onRetry2() {

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        ShareDialogUtils.initTitleBar(titleBar, "绑定手机号", this);
    }

    private void sendVerifyCode() {
        if (!validateMobile()) return;
        // The countdown starts before the request is sent, so the code text stays disabled for 60
        // seconds even if sending fails.
        startCountDown(textVCode);
        final String times = System.currentTimeMillis() + "";
        // The signed string is the mobile, then "$sys_token$", then the timestamp, then a fixed
        // trailing segment. times is computed once so the signed value and the "times" param
        // match.
        String sign = SignUtils.sign(mobile + "$sys_token$" + times + "$YOUR_SIGN_SECRET");
        OkHttpUtils.post().url(Constants.SEND_CODE_URL)
                .addParams("mobile", mobile)
                .addParams("type", "4")
                .addParams("platform", "2")
                .addParams("token", "sys_token")
                .addParams("times", times)
                .addParams("sign", sign)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Logger.error("onResponse: " + e.getLocalizedMessage());
                showToast("验证码发送失败，请重新获取");
            }

            @Override
            public void onResponse(String s, int i) {
                Logger.error("onResponse: " + s);
                Result response;
                try {
                    // An empty body makes fromJson return null. The NullPointerException that
                    // follows, like any parse error, lands in the catch and shows the generic
                    // failure toast.
                    response = new Gson().fromJson(s, CommResponse.class);
                    if (response.isSuccess()) {
                        showToast("验证码发送成功");
                    } else {
                        showToast(response.showMessage());
                    }
                } catch (Exception e) {
                    Logger.error(e.getLocalizedMessage());
                    showToast("验证码发送失败，请重新获取");
                }
            }
        });
    }
    
    /**
     * validateMobile checks the mobile number for empty, then for format. It shows a toast and
     * returns false on the first failure.
     */
    private boolean validateMobile() {
        if (TextUtils.isEmpty(mobile)) {
            showToast("手机号码不能为空");
            return false;
        } else if (!StringUtils.isMobileNumber(mobile)) {
            showToast("非法手机号码");
            return false;
        }
        return true;
    }

    /**
     * Only emptiness is checked here; the code is sent as typed in submitMobileBinding.
     */
    private boolean validateVCode() {
        if (TextUtils.isEmpty(vcode)) {
            showToast("验证码不能为空");
            return false;
        }
        return true;
    }

    /**
     * Three steps: validate, check the number with CHECK_MOBILE_URL, then bind in
     * submitMobileBinding. The progress dialog stays up across steps until one of them dismisses
     * it.
     */
    private void checkMobileThenBind() {
        if (!validateMobile()) return;
        if (!validateVCode()) return;
        showDialog((CharSequence) getString(R.string.tip_processing));
        String times = System.currentTimeMillis() + "";
        // Unlike the other two requests, this sign covers the type value "1" instead of the
        // mobile, which is sent only as "checkvalue".
        String sign = SignUtils.sign("1$sys_token$" + times + "$YOUR_SIGN_SECRET");
        OkHttpUtils.post().url(Constants.CHECK_MOBILE_URL)
                .addParams("type", "1")
                .addParams("checkvalue", mobile)
                .addParams("platform", "2")
                .addParams("token", "sys_token")
                .addParams("times", times)
                .addParams("sign", sign)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Logger.error("onResponse: " + e.getLocalizedMessage());
                showToast("验证手机号码失败");
                dismissDialog();
            }

            @Override
            public void onResponse(String s, int i) {
                Logger.error("onResponse: " + s);
                // Gson returns null for an empty body, which the next check treats as a failure.
                Bind bind = new Gson().fromJson(s, Bind.class);
                if (bind == null || !bind.breturn) {
                    dismissDialog();
                    showToast(bind == null ? "验证手机号码失败" : bind.errorinfo);
                    return;
                }
                Object object = bind.object;
                // Gson maps a JSON number in an Object field to Double. A value of 1.0 lets
                // binding proceed, while any other number, for example 0.0, is shown as already
                // registered.
                if (object instanceof Double && object != null) {
                    if (((Double) object) == 1) {
                        submitMobileBinding();
                    } else {
                        dismissDialog();
                        showToast("该手机号码已经被注册");
                    }
                }
            }
        });
    }

    private void submitMobileBinding() {
        String times = System.currentTimeMillis() + "";
        // getUserObject() must return a user, since its id is read directly and signed in place of
        // the mobile.
        String userId = String.valueOf(UserUtils.getUserObject().id);
        String sign = SignUtils.sign(userId + "$sys_token$" + times + "$YOUR_SIGN_SECRET");
        OkHttpUtils.post().url(Constants.BIND_MOBILE_URL)
                .addParams("userid", userId)
                .addParams("vcode", vcode)
                .addParams("mobile", mobile)
                .addParams("platform", "2")
                .addParams("token", "sys_token")
                .addParams("times", times)
                .addParams("sign", sign)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Logger.error("onResponse: " + e.getLocalizedMessage());
                showToast("绑定失败");
                dismissDialog();
            }

            @Override
            public void onResponse(String s, int i) {
                Logger.error("onResponse: " + s);
                Bind bind = new Gson().fromJson(s, Bind.class);
                // Dismissed before the result check, so the dialog closes on both outcomes.
                dismissDialog();
                if (bind == null || !bind.breturn) {
                    showToast(bind == null ? "绑定失败" : bind.errorinfo);
                    return;
                }
                // Stores the number in preferences and copies it into username, mobie and
                // telephone of the cached user.
                PrefsUtils.putString(LApplication.context, "mobile", mobile);
                DataEngine.getInstance().getUser().object.username = mobile;
                DataEngine.getInstance().getUser().object.mobie = mobile;
                DataEngine.getInstance().getUser().object.telephone = mobile;
                Intent data = new Intent();
                // The caller gets result code 1004 with no extras.
                setResult(1004, data);
                finish();
            }
        });
    }
    
    
    private void startCountDown(TextView v){
        // Runs 60000 ms in total with a tick every 1000 ms. The label shows whole seconds by
        // integer division, so 45300 ms left shows "45秒后重发".
        CountDownTimer timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Disabled on every tick, so no new code can be requested until onFinish enables
                // it again.
                v.setEnabled(false);
                v.setTextColor(getResources().getColor(R.color.color_646464));
                v.setBackground(getResources().getDrawable(R.drawable.bg_verify_code_gray));
                v.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                // Restores the enabled look and the original label.
                v.setEnabled(true);
                v.setTextColor(getResources().getColor(R.color.white_ffffff));
                v.setBackground(getResources().getDrawable(R.drawable.bg_verify_code));
                v.setText(getString(R.string.label_get_sms));
            }
        }.start();
        countDownTimers.add(timer);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching views after the activity is gone.
        if (countDownTimers.size() != 0) {
            for (CountDownTimer timer : countDownTimers) {
                timer.cancel();
            }
        }
        super.onDestroy();
    }
}
