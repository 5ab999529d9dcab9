/*
 * Lets the user set an invite code on their profile. initView fills the input with the device ID
 * from IdentityManager and caches the user object from UserUtils. On the update button, onClick
 * reads the field into inviteCode, checks it and submits. Submitting sends the cached profile
 * fields together with the code through BoboApiManager.updateUserInfo. On success it stores the
 * code on the cached user, returns RESULT_OK and closes.
 */
package cn.syterix.bobotv.ui.activity.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.cache.DataEngine;
import cn.syterix.bobotv.model.common.CommResponse;
import cn.syterix.bobotv.model.user.User;
import cn.syterix.bobotv.ui.activity.base.BaseActivity;
import cn.syterix.bobotv.ui.widget.LTitleBar;
import cn.syterix.bobotv.utils.IdentityManager;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.UserUtils;

public class InviteCodeActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    LTitleBar titleBar;
    @BindView(R.id.edt_invite_code)
    EditText edtInviteCode;
    @BindView(R.id.btn_update)
    Button btnUpdate;

    /**
     * Read once in initView. submitInviteCode does nothing if it is null.
     */
    private User.ObjectBean userInfo;
    private String inviteCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_code;
    }

    @Override
    protected void initView() {
        ShareDialogUtils.initTitleBar(titleBar, "邀请码", this);
        // Taken before the field is filled, so a later change to the cached user is not seen by
        // this screen.
        userInfo = UserUtils.getUserObject();
        String deviceId = IdentityManager.getDeviceId(this);
        edtInviteCode.setText(deviceId);
        // Puts the cursor after the prefilled text so typing appends to it.
        edtInviteCode.setSelection(deviceId.length());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onRetry2() {

    }

    @OnClick({R.id.btn_update})
    public void onClick(View view) {
        // Only the update button is bound to this handler, but the id check keeps other views out
        // if more are added.
        if(view.getId() == R.id.btn_update){
            // Stored in a field because validateInviteCode, submitInviteCode and the success
            // callback all read it, not a parameter.
            inviteCode = edtInviteCode.getText().toString();
            // validateInviteCode only checks for empty input.
            boolean isBinded = validateInviteCode();
            if(isBinded) submitInviteCode();
        }
    }

    private boolean validateInviteCode() {
        if (TextUtils.isEmpty(inviteCode)) {
            showToast("邀请码不能为空");
            return false;
        }
        return true;
    }
    private void submitInviteCode() {
        // Returns before the progress dialog is shown, so with no cached user the tap has no
        // visible effect.
        if(userInfo == null) return;
        showDialog(getString(R.string.tip_processing));
        String userId = userInfo.id;
        String nickName = userInfo.nickname;
        String account = userInfo.username;
        String qq = userInfo.qq;
        String email = userInfo.email;
        String member = userInfo.notice;
        String tel = userInfo.webchat;
        // Only inviteCode comes from the input. Every other argument is copied from the cached
        // userInfo.
        BoboApiManager.getInstance().updateUserInfo(userId,
                nickName, account, inviteCode, qq, email, member, tel, new
                        ResultCallback() {
                            @Override
                            public void onFailure(int status, String description) {
                                showToast("邀请码添加失败，请重试");
                                // The dialog is dismissed on each failure path so the user can try
                                // again. On success the activity finishes instead.
                                dismissDialog();
                            }

                            @Override
                            public void onSuccess(Object data) {
                                if (((CommResponse) data).isSuccess()) {
                                    // Writes the code into remark2 and puts the object back as the
                                    // cached user, so later reads through DataEngine see the new
                                    // code.
                                    userInfo.remark2 = inviteCode;
                                    DataEngine.getInstance().getUser().object = userInfo;
                                    showToast("邀请码添加成功");
                                    // Tells the caller, for example one using
                                    // startActivityForResult, that a code was saved.
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    showToast("邀请码添加失败，请重试");
                                    dismissDialog();
                                }
                            }
                        });
    }
}
