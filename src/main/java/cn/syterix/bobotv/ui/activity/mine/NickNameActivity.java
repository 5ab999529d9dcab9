/*
 * Lets the signed-in user change their nickname. initView fills the edit box from the cached user
 * object. A tap on the update button copies the text into nickName, validateNickName checks it,
 * and submitNickName sends it to the server together with the user's other profile fields. On a
 * successful response the cached user is updated in place and the screen finishes with RESULT_OK.
 * On any failure the progress dialog is dismissed and the screen stays open, so the user can try
 * again.
 */
package cn.syterix.bobotv.ui.activity.mine;

import android.app.Activity;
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
import cn.syterix.bobotv.service.StatisticsManager;
import cn.syterix.bobotv.ui.activity.base.BaseActivity;
import cn.syterix.bobotv.ui.widget.LTitleBar;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.UserUtils;

public class NickNameActivity extends BaseActivity {
    /**
     * Shared by the click handler, validation and submit. initView seeds it from the cache, and
     * every tap overwrites it with the edit box text before validateNickName reads it.
     */
    private String nickName;
    private User.ObjectBean userBean;

    @BindView(R.id.btn_update)
    Button btnUpdate;

    @BindView(R.id.edt_nickname)
    EditText edtNickName;

    @BindView(R.id.title_bar)
    LTitleBar titleBar;

    /*更新昵称*/
    private void submitNickName(){
        // With no cached user there is nothing to send. Returning here happens before showDialog,
        // so no progress dialog is left open.
        if(userBean==null){
            return;
        }
        showDialog(getString(R.string.tip_processing));

        String userid=userBean.id;
        String name=userBean.username;
        String channelid=userBean.channelid;
        String phone=userBean.qq;
        String email=userBean.email;
        String address=userBean.notice;
        String openid=userBean.webchat;
        // Every argument except nickName is read from userBean, so the request carries the new
        // nickname alongside the user's current values for the other fields.
        BoboApiManager.getInstance().updateUserInfo(userid, nickName,name,channelid, phone, email, address, openid, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                CommResponse commResponse = (CommResponse) response;
                if (commResponse.isSuccess()) {
                    // The cached user is changed only after the server reports success, so a
                    // rejected update leaves the cached nickname as it was.
                    userBean.nickname=nickName;
                    DataEngine.getInstance().getUser().object=userBean;
                    StatisticsManager.getInstance().updateUserInfo("baseInfoName");
                    showToast("昵称修改成功");
                    // RESULT_OK is set only on this path, which lets the calling screen tell a
                    // successful change from a plain back press.
                    setResult(Activity.RESULT_OK);
                    finish();
                }else{
                    showToast("昵称修改失败，请重试");
                    dismissDialog();
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                showToast("昵称修改失败，请重试");
                dismissDialog();
            }
        });
    }

    private boolean validateNickName() {
        if (TextUtils.isEmpty(nickName)) {
            showToast("昵称不能为空");
            return false;
        }
        // Length is counted in Java chars: "abcd" (4) is rejected, while any name of 5 to 20 chars
        // passes. Null and empty input were already caught by the check above.
        if(nickName.length()<5||nickName.length()>20){
            showToast("昵称只能5-20个字");
            return false;
        }
        return true;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_nickname;
    }

    @Override
    protected void initView() {
        ShareDialogUtils.initTitleBar(titleBar,"修改昵称",this);

        userBean= UserUtils.getUserObject();
        if(userBean!=null){
            nickName=userBean.nickname;
            if(!StringUtils.isEmpty(nickName)){
                edtNickName.setText(nickName);
                // Puts the cursor after the existing nickname so typing continues at the end.
                edtNickName.setSelection(nickName.length());
            }
        }
    }
    @OnClick({R.id.btn_update})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_update:
                nickName=edtNickName.getText().toString();
                if(validateNickName()){
                    submitNickName();
                }
                break;
        }
    }
    @Override
    protected void initData() {}

    @Override
    protected void onRetry2() {}
}
