/*
 * Account screen that shows the cached user's avatar, nickname, masked phone and invite-code
 * state, and lets the user change each one or log out. All display comes from DataEngine's user
 * through showUserInfo, which runs again after the nickname or mobile screens return and after an
 * invite code is saved. A new avatar arrives as a file or path from the base class, is previewed
 * by setAvatar, uploaded by uploadAvatar, and its returned URL is stored by updateAvatar. An
 * invite-code result goes through bindInviteCode and then saveInviteCode. onResume and onPause
 * attach and detach a stop listener on the DeviceSearchDialog singleton that drives the DLNA ball.
 */
package cn.syterix.bobotv.ui.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.application.LApplication;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.cache.DataEngine;
import cn.syterix.bobotv.model.common.CommResponse;
import cn.syterix.bobotv.model.user.UploadFile;
import cn.syterix.bobotv.model.user.User;
import cn.syterix.bobotv.callback.ActionCallback;
import cn.syterix.bobotv.callback.VoidCallback;
import cn.syterix.bobotv.manager.DeviceSearchDialog;
import cn.syterix.bobotv.service.StatisticsManager;
import cn.syterix.bobotv.service.api.RxBus;
import cn.syterix.bobotv.ui.activity.base.BaseActivity;
import cn.syterix.bobotv.ui.activity.zxing.CaptureActivity;
import cn.syterix.bobotv.ui.view.DLNABallView;
import cn.syterix.bobotv.ui.widget.LTitleBar;
import cn.syterix.bobotv.utils.BitmapUtils;
import cn.syterix.bobotv.utils.IdentityManager;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.PrefsUtils;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.SignUtils;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.UserUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class UserInfoActivity extends BaseActivity {

    /**
     * Request codes; onActivityResult tells results apart with them.
     */
    private final static int REQUEST_NICK_NAME_CODE = 1003;
    private final static int REQUEST_MOBILE_CODE = 1004;
    private final static int REQUEST_INVITE_CODE = 1005;
    @BindView(R.id.title_bar)
    LTitleBar titleBar;
    @BindView(R.id.iv_user_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.text_nickname)
    TextView textNickName;
    @BindView(R.id.text_mobile)
    TextView textMobile;
    @BindView(R.id.text_invite_code)
    TextView textInviteCode;

    @BindView(R.id.dlna_ball)
    DLNABallView dlnaBallView;
    /**
     * Set by setAvatar before uploadAvatar reads it as the file to send.
     */
    private String avatarPath;
    /**
     * Filled by showUserInfo from the cached user and used by updateAvatar; null while no user is
     * cached.
     */
    private String userId;
    /**
     * Gates the bind-mobile screen and decides whether the arrow icon is shown.
     */
    private boolean hasMobile;
    /**
     * Gates the scanner, so a code can be entered only once.
     */
    private boolean hasInviteCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_userinfo;
    }

    /**
     * Does nothing when no user is cached, so every field keeps its earlier content.
     */
    private void showUserInfo() {
        User user = DataEngine.getInstance().getUser();
        if (null != user) {
            userId = String.valueOf(user.object.id);
            // With no headpic the avatar view keeps whatever it already shows.
            if (!StringUtils.isEmpty(user.object.headpic)) {
                RequestCreator requestCreator = Picasso.with(LApplication.context).load(user.object.headpic);
                requestCreator.placeholder(R.mipmap.icon_default_header);
                requestCreator.into(ivAvatar);
            }
            textNickName.setText(user.object.nickname);
            // The phone number is read from username, and the literal text "null" counts as no
            // number.
            String mobie = user.object.username;
            hasMobile = !(TextUtils.isEmpty(mobie) || mobie.equals("null"));
            // The arrow icon appears only when the row can still be tapped to bind a number.
            if (hasMobile) {
                textMobile.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_enter_gray);
                textMobile.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
            textMobile.setText(StatisticsManager.maskPhone(mobie));

            String inviteCode = user.object.remark2;
            // A non-empty remark2 is treated as an invite code already entered.
            hasInviteCode = !StringUtils.isEmpty(inviteCode);

            if (hasInviteCode) {
                textInviteCode.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                textInviteCode.setText("已录入");
            } else {
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_scan_new);
                textInviteCode.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        }
    }

    @Override
    protected void onRetry2() {

    }

    @Override
    protected void initView() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        ShareDialogUtils.initTitleBar(titleBar, "账号管理", this);
        showUserInfo();
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.ll_header, R.id.ll_nickname, R.id.ll_bind_mobile, R.id.text_logout, R.id.ll_invite_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_header:
                showPhotoPopup(this);
                break;
            case R.id.ll_nickname:
                startActivityForResult(new Intent(this, NickNameActivity.class), REQUEST_NICK_NAME_CODE);
                break;
            case R.id.ll_bind_mobile:
                // Once a number is bound, the row no longer opens anything.
                if (!hasMobile) {
                    Intent intent = new Intent(this, BindMobileActivity.class);
                    startActivityForResult(intent, REQUEST_MOBILE_CODE);
                }
                break;
            case R.id.ll_invite_code:
                // Camera permission is checked first; the scanner opens only in onOpen and only
                // when no code exists yet.
                ShareDialogUtils.checkCameraPermission(this, new VoidCallback() {
                    @Override
                    public void onOpen() {
                        // 如果没有录入 打开摄像头
                        if (!hasInviteCode) {
                            CaptureActivity.launchFromSource(UserInfoActivity.this, 1);
                        }
                    }

                    @Override
                    public void onClose() {

                    }
                });

                break;
            case R.id.text_logout:
                // Clears stored prefs, the cached user and identity before posting true on RxBus
                // and before finishing, so the local state is cleared by the time the event is
                // posted.
                PrefsUtils.clearAll(LApplication.context);
                DataEngine.getInstance().setUserInfo(null);
                IdentityManager.getInstance().reset();
                RxBus.getInstance().post(true);
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // The ball shows only while DeviceSearchDialog reports playing, and the listener hides it
        // when playback stops.
        dlnaBallView.setVisibility(DeviceSearchDialog.getInstance().playing ? View.VISIBLE : View.GONE);
        DeviceSearchDialog.getInstance().setStopListener(new ActionCallback() {
            @Override
            public void onFinish() {
                dlnaBallView.setVisibility(View.GONE);
            }
        });
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Removing the listener stops the singleton holding this activity and touching its views
        // after pause.
        DeviceSearchDialog.getInstance().setStopListener(null);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The invite result needs RESULT_OK and data, while the nickname and mobile codes refresh
        // the display whatever the result code.
        if (resultCode == RESULT_OK && requestCode == REQUEST_INVITE_CODE && data != null) {
            String codeUrl = data.getStringExtra("codeurl");
            bindInviteCode(codeUrl);
        } else if (requestCode == REQUEST_NICK_NAME_CODE || requestCode == REQUEST_MOBILE_CODE) {
            showUserInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both photo routes end in setAvatar with a file path.
     */
    @Override
    protected void onFileResult(File mPhotoFile) {
        setAvatar(mPhotoFile.getAbsolutePath());
    }

    @Override
    protected void onPathResult(String path) {
        setAvatar(path);
    }

    /**
     * Always reports RESULT_OK, even when nothing changed, including after logout.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Sends the scanned code URL for the current user; the server's object, as a string, is the
     * code then saved into the profile.
     */
    private void bindInviteCode(String codeUrl) {
        User.ObjectBean objectBean = UserUtils.getUserObject();
        // No cached user object means nothing is sent.
        if (null == objectBean) return;
        BoboApiManager.getInstance().bindInviteCode(objectBean.id, objectBean.mobie, codeUrl, new ResultCallback<CommResponse>() {
            @Override
            public void onSuccess(CommResponse response) {
                Logger.error(response.toString());
                if (response.isSuccess()) {
                    String mainCode = response.getObject().toString();
                    saveInviteCode(mainCode);
                } else {
                    showToast(response.getErrorinfo().toString());
                }
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                showToast(errMessage);
            }
        });
    }

    /**
     * 绑定头像
     */
    private void uploadAvatar() {
        showDialog(getString(R.string.tip_processing));
        // The progress dialog shown above is dismissed on every callback path.
        BoboApiManager.getInstance().uploadFile(avatarPath, new ResultCallback<UploadFile>() {
            @Override
            public void onSuccess(UploadFile response) {
                dismissDialog();
                if (null != response) {
                    Logger.error(response.toString());
                    // The upload's info field holds the stored file's URL; only a success with
                    // non-empty info moves on to updateAvatar.
                    if (response.success() && !StringUtils.isEmpty(response.info)) {
                        updateAvatar(response.info);
                    } else {
                        // A failed upload with empty info shows no message.
                        if (!StringUtils.isEmpty(response.info)) {
                            showToast(response.info);
                        }
                    }
                } else {
                    showToast("头像上传失败");
                }
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                dismissDialog();
                Logger.error(errMessage);
                showToast("头像上传失败");
            }
        });
    }

    private void updateAvatar(final String headUrl) {
        // Records the uploaded URL as the user's avatar on the server, then patches the cached
        // user to match.
        BoboApiManager.getInstance().uploadFilePath(userId, headUrl, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                dismissDialog();
                // The cache update is wrapped so a missing cached user still lets the success
                // toast show.
                try {
                    Logger.error("requestUpdateUserHeadPic headUrl:" + headUrl);
                    DataEngine.getInstance().getUser().object.headpic = headUrl;
                    StatisticsManager.getInstance().updateUserInfo("baseInfoName");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showToast("头像修改成功");
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                dismissDialog();
                Logger.error(errMessage);
                showToast("头像修改失败：" + errMessage);
            }
        });
    }

    /**
     * Resends the current profile fields unchanged with the new code in the remark2 slot, so only
     * the invite code differs.
     */
    private void saveInviteCode(final String inviteCode) {
        User.ObjectBean objectBean = UserUtils.getUserObject();
        if (null == objectBean) return;
        showDialog(getString(R.string.tip_processing));
        String userId = objectBean.id;
        String nickname = objectBean.nickname;
        String username = objectBean.username;
        String qq = objectBean.qq;
        String email = objectBean.email;
        String remark1 = objectBean.notice;
        String remark3 = objectBean.webchat;
        BoboApiManager.getInstance().updateUserInfo(userId, nickname, username, inviteCode, qq, email, remark1, remark3, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                CommResponse result = (CommResponse) response;
                if (result.isSuccess()) {
                    // The cached user is replaced by this object with the new remark2, and
                    // showUserInfo then sets hasInviteCode and shows "已录入".
                    objectBean.remark2 = inviteCode;
                    DataEngine.getInstance().getUser().object = objectBean;
                    showToast("邀请码添加成功");
                    showUserInfo();
                } else {
                    showToast("邀请码添加失败，请重试");
                }
                dismissDialog();
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                showToast("邀请码添加失败，请重试");
                dismissDialog();
            }
        });
    }

    /**
     * Decodes a preview from the path; only a decodable image is shown and uploaded, and a failed
     * decode leaves the old avatar and uploads nothing.
     */
    private void setAvatar(String path) {
        avatarPath = path;
        Bitmap bitmap = BitmapUtils.decodeBitmap(path, null, 300, true, 0);
        if (bitmap != null) {
            ivAvatar.setImageBitmap(bitmap);
            uploadAvatar();
        } else {
            showToast("头像更换失败");
        }
    }

}
