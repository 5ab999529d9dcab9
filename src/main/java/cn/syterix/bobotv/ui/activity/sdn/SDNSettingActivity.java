/*
 * Shows one home gateway's state and lets the user reboot it, unbind it, or open editor screens
 * for its 2.4G Wi-Fi name, password and encryption mode. initView reads deviceId and deviceName
 * from the launching intent and then starts three SDK queries: gateway status, Wi-Fi settings and
 * the mounted device list. Each passes its own callback, and each callback fills only its own
 * views. The Wi-Fi query keeps the 2.4G parameters in the public static wifi2GInfo, reachable from
 * any class and kept beyond this instance. Editors are started with request codes 1001 to 1003,
 * and onActivityResult copies their answers into the matching views.
 */
package cn.syterix.bobotv.ui.activity.sdn;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.ui.activity.base.BaseActivity;
import cn.syterix.bobotv.ui.widget.LTitleBar;
import cn.syterix.bobotv.ui.widget.common.LCommonAdapter;
import cn.syterix.bobotv.ui.widget.common.ViewHolder;
import cn.syterix.bobotv.utils.DateUtils;
import cn.syterix.bobotv.utils.GlideOptions;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.FastJsonUtils;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.UserUtils;

import com.smart.river.wifimanage.manager.SDNManager;
import com.smart.river.wifimanage.manager.SDNWiFiCallBack;
import com.smart.river.wifimanage.sdkbeen.BaseResponse;
import com.smart.river.wifimanage.sdkbeen.DeviceEntityResponse;
import com.smart.river.wifimanage.sdkbeen.SDNDeviceEntity;
import com.smart.river.wifimanage.sdkbeen.SDNInfoEntity;
import com.smart.river.wifimanage.sdkbeen.WiFiInfo;
import com.smart.river.wifimanage.sdkbeen.WiFiSettingEntity;
import com.smart.river.wifimanage.sdkbeen.WiFiSettingInfo;

import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Transformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Extends BaseActivity, which supplies getLayoutId, the initView and initData hooks, showDialog,
 * dismissDialog and showToast used below.
 */
public class SDNSettingActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    LTitleBar titleBar;

    @BindView(R.id.iv_gateway)
    ImageView ivGateway;

    @BindView(R.id.iv_gateway_online)
    ImageView ivGatewayOnline;

    @BindView(R.id.tv_gateway_wifi_name_value)
    TextView tvWifiName;

    @BindView(R.id.edt_gateway_wifi_pwd_value)
    EditText edtWifiPwd;

    @BindView(R.id.tv_gateway_wifi_encryption_value)
    TextView tvWifiEncryption;

    @BindView(R.id.tv_gateway_online_num)
    TextView tvGatewayOnlineNum;

    @BindView(R.id.list_view)
    ListView listView;
    /**
     * Created anew on every successful device-list response rather than refilled, and stays null
     * until the first such response.
     */
    LCommonAdapter<SDNDeviceEntity> deviceAdapter;

    /**
     * Set only from the launch extras written by start(); unbindGateway refuses to run while this
     * or deviceName is blank, and both are passed on to the server report.
     */
    private String deviceId;
    private String deviceName;
    /**
     * Overwritten on each successful Wi-Fi query, with null when the response carries no 2.4G
     * parameters; being static it is shared by all instances.
     */
    public static WiFiInfo wifi2GInfo = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sdn_setting;
    }

    @Override
    protected void initView() {
        ShareDialogUtils.initTitleBar(titleBar, "家庭网关", this);
        // getExtras gives null when the intent has no extras, so both fields then stay null and a
        // later unbind stops at its parameter check.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            deviceId = bundle.getString("deviceId");
            deviceName = bundle.getString("deviceName");
        }
        // The three queries do not depend on one another, so the order they complete in does not
        // matter.
        fetchGatewayStatus();
        loadWifiSettings();
        loadMountedDevices();
    }

    /**
     * Left empty because all loading starts from initView.
     */
    @Override
    protected void onRetry2() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Only code "0" changes the view; any other code is only logged and the online icon keeps its
     * layout default.
     */
    private void fetchGatewayStatus() {
        SDNManager.getInstance().getSDNInfo(new SDNWiFiCallBack.BaseListener<SDNInfoEntity>() {
            @Override
            public void success(SDNInfoEntity response) {
                if (TextUtils.equals(response.getCode(), "0")) {
                    // The literal comes first, so a null status reads as offline rather than
                    // throwing; for example "1" lights the online icon, while "0" or null shows
                    // the offline one.
                    boolean isOnline = "1".equals(response.getData().getStatus());
                    ivGatewayOnline.setImageResource(isOnline ? R.mipmap.icon_online_light : R.mipmap.icon_offline_light);

                } else {
                    Logger.error("SDN", response.getMsg());
                }
            }
        });
    }

    /**
     * @description 设备管理中的三个按钮功能，unbindGateway：解绑按钮，loadMountedDevices:连接设备选择列表，rebootGateway(特殊):重启按钮
     */

    public void rebootGateway() {
        // The progress dialog and the restart picture are set before the request, and the success
        // callback is what takes both away again.
        showDialog("重启中...");
        ivGateway.setImageResource(R.mipmap.bg_gateway_restart);
        SDNManager.getInstance().deviceManageReboot(new SDNWiFiCallBack.BaseListener<BaseResponse>() {
            @Override
            public void success(BaseResponse response) {
                dismissDialog();
                Logger.error(FastJsonUtils.toJsonString(response));
                if (TextUtils.equals(response.getCode(), "0")) {
                    showToast("重启成功");
                } else {
                    showToast(response.getMsg());
                }
                // Restored whatever the code, so the restart picture stays only while the request
                // is pending.
                ivGateway.setImageResource(R.mipmap.bg_gateway_device);
            }
        });
    }

    /**
     * @description 绑定Wi-Fi名称、密码等数据
     */

    public void loadWifiSettings() {
        SDNManager.getInstance().getDeviceWlanList(new SDNWiFiCallBack.BaseListener<WiFiSettingEntity>() {
            @Override
            public void success(WiFiSettingEntity response) {
                WiFiSettingInfo data=response.getData();
                if (TextUtils.equals(response.getCode(), "0")) {
                    // the response carries the Wi-Fi password, so only the code is logged
                    Logger.error("SDN", "code: " + response.getCode());
                    // Only the 2.4G parameters are used; if they are null the views keep their
                    // previous text, but the static field is still cleared.
                    wifi2GInfo = data.getWifi2GParams();
                    if (wifi2GInfo != null) {
                        String wifiName = wifi2GInfo.getName();
                        String wifiPwd = wifi2GInfo.getPassword();
                        String wifiEncryption = wifi2GInfo.getEncrytType();
                        tvWifiName.setText(wifiName);
                        edtWifiPwd.setText(wifiPwd);
                        // Only the value "1" maps to the first label; every other value, null
                        // included, shows WPA-PSK/WPA2-PSK. This display text is what the
                        // encryption editor later receives as its input.
                        tvWifiEncryption.setText("1".equals(wifiEncryption)?"无":"WPA-PSK/WPA2-PSK");
                    }
                } else {
                    Logger.error("SDN", response.getMsg());
                }
            }
        });
    }

    /**
     * @description 查询挂载设备列表
     */


    public void loadMountedDevices() {
        // With no logged-in user nothing is queried, so the online count and the list keep their
        // layout defaults.
        if (UserUtils.isLoggedIn()){
            SDNManager.getInstance().queryMountDeviceList(false,30,1, new SDNWiFiCallBack.BaseListener<DeviceEntityResponse>() {
                @Override
                public void success(DeviceEntityResponse response) {
                    if (TextUtils.equals(response.getCode(), "0")) {
                        Logger.error("SDN", "===: " + FastJsonUtils.toJsonString(response));
                        if (response.getData() != null) {
                            // Counts online entries to fill the summary line; for example three
                            // devices with two online produce the count 2 in the format below.
                            int onLineSize = 0;
                            for (SDNDeviceEntity sdnDeviceEntity : response.getData()) {
                                if (sdnDeviceEntity.isOnlineStatus()) {
                                    onLineSize++;
                                }
                            }
                            tvGatewayOnlineNum.setText(String.format("在线设备：%s个", onLineSize));
                            // convert runs for each row the ListView shows, binding one
                            // SDNDeviceEntity to a row built from item_sdn_list.
                            deviceAdapter = new LCommonAdapter<SDNDeviceEntity>(SDNSettingActivity.this, response.getData(), R.layout.item_sdn_list) {
                                @Override
                                public void convert(int position, ViewHolder holder, SDNDeviceEntity model) {
                                    ImageView imageView = (ImageView) holder.getView(R.id.iv_device);

                                    String logoStr = model.getLogo();
                                    // A blank logo skips image loading entirely, so no placeholder
                                    // is set for that row.
                                    if (!StringUtils.isBlank(logoStr)) {
                                        // The suffix test is case-sensitive and covers the whole
                                        // string: "a.gif" takes the Glide GIF path, while "a.GIF"
                                        // or "a.gif?x=1" goes to the Picasso path below.
                                        if (logoStr.endsWith(".gif")) {
                                            Uri uri = Uri.parse(logoStr);
                                            GifTypeRequest<Uri> imageRequestBuilder = Glide.with(SDNSettingActivity.this)
                                                    .load(uri)
                                                    .asGif();
                                            imageRequestBuilder.placeholder(R.mipmap.def_liveicon);
                                            imageRequestBuilder.error(R.mipmap.def_liveicon);
                                            imageRequestBuilder.into(imageView);
                                        } else {
                                            // Builds a Picasso Transformation with corner radius
                                            // 5, no border and no oval crop, applied to static
                                            // logos only.
                                            GlideOptions.ImageOptionsBuilder optionsBuilder = new GlideOptions.ImageOptionsBuilder();
                                            optionsBuilder.borderColor(0);
                                            optionsBuilder.borderWidth(0f);
                                            optionsBuilder.cornerRadius(5f);//圆角
                                            optionsBuilder.oval(false);
                                            Transformation glideOptions = optionsBuilder.build();

                                            RequestCreator requestCreator = Picasso.with(SDNSettingActivity.this)
                                                    .load(logoStr);
                                            requestCreator.transform(glideOptions);
                                            requestCreator.placeholder(R.mipmap.def_liveicon);
                                            requestCreator.into(imageView);
                                        }
                                    }
                                    holder.setText(R.id.tv_mac_address, "MAC地址：" + model.getMac());
                                    holder.setText(R.id.tv_device_type, "设备类型：" + model.getFirm());
                                    String upTimeStr = "";
                                    try {
                                        // getUpTime is parsed as a long before formatting; a null
                                        // or non-numeric value throws, is logged, and leaves the
                                        // label with an empty time, e.g. "abc" shows only the
                                        // prefix.
                                        upTimeStr = DateUtils.formatMillis(Long.parseLong(model.getUpTime()), "yyyy-MM-dd HH:mm:ss");
                                    } catch (Exception e) {
                                        Logger.error(e.getLocalizedMessage());
                                    }
                                    holder.setText(R.id.tv_online_time, "上线时间：" + upTimeStr);
                                    ImageView imgOnLineStatus = (ImageView) holder.getView(R.id.iv_online_status);
                                    imgOnLineStatus.setImageResource(model.isOnlineStatus() ? R.mipmap.icon_online_light : R.mipmap.icon_offline_light);
                                }
                            };
                            listView.setAdapter(deviceAdapter);
                        }
                    } else {
                        Logger.error(response.getMsg());
                    }

                }
            });
        }
    }

    /**
     * @description 解绑设备
     */

    public void unbindGateway() {
        // Checked before the dialog opens; the SDK call below takes only a callback, so these two
        // values are used only by the server report.
        if (StringUtils.isBlank(deviceId) || StringUtils.isBlank(deviceName)) {
            showToast("参数错误，解绑失败");
            return;
        }
        showDialog("解绑中...");
        SDNManager.getInstance().unBindUserDevice(new SDNWiFiCallBack.BaseListener<BaseResponse>() {
            @Override
            public void success(BaseResponse response) {
                dismissDialog();
                Logger.error(FastJsonUtils.toJsonString(response));
                // The server report runs only after the gateway confirms the unbind. finish() does
                // not wait for that report; the caller gets RESULT_OK.
                if (TextUtils.equals(response.getCode(), "0")) {
                    showToast("解绑成功");
                    // The server report is sent only after the gateway answers code "0"; a failing
                    // code shows the message and the screen stays open.
                    unbindFromServer(deviceId, deviceName);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(response.getMsg());
                }
            }
        });
    }


    /**
     * Launches this screen for a result, so the caller's onActivityResult gets RESULT_OK with
     * requestCode after a successful unbind.
     */
    public static void start(Activity activity, String deviceId, String deviceName,int requestCode) {
        Intent sdn_gateway=new Intent(activity,SDNSettingActivity.class);
                sdn_gateway.putExtra("deviceId",deviceId);
                sdn_gateway.putExtra("deviceName",deviceName);
        activity.startActivityForResult(sdn_gateway,requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than RESULT_OK changes nothing here, and an OK result without an intent
        // returns before super is called.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            // These codes match the ones used in onClick; each case copies one extra into its view
            // only when it is non-empty. For 1003 the editor returns both the type value and its
            // label, and only the label is shown.
            switch (requestCode) {
                case 1001:
                    if (bundle != null) {
                        String wifiName = bundle.getString("wifiName");
                        Logger.error("wifiName result: " + wifiName);
                        if (!TextUtils.isEmpty(wifiName)) {
                            tvWifiName.setText(wifiName);
                        }
                    }
                    break;
                case 1002:
                    if (bundle != null) {
                        String wifiPwd = bundle.getString("wifiPwd");
                        Logger.error("wifiPwd result received");
                        if (!TextUtils.isEmpty(wifiPwd)) {
                            edtWifiPwd.setText(wifiPwd);
                        }
                    }
                    break;
                case 1003:
                    if (bundle != null) {
                        String wifiEn = bundle.getString("wifiEncryptName");
                        Logger.error("wifiEn result: " + wifiEn);
                        if (!TextUtils.isEmpty(wifiEn)) {
                            tvWifiEncryption.setText(wifiEn);
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.tv_gateway_restart, R.id.tv_gateway_unbind, R.id.rl_wifi_name,
            R.id.rl_wifi_pwd, R.id.rl_wifi_encryption_mode,R.id.iv_banner})
    public void onClick(View view) {
        // Each case matches one id listed in @OnClick; each editor receives the text currently
        // shown as its starting value.
        switch (view.getId()) {
            case R.id.tv_gateway_restart:
                rebootGateway();
                break;
            case R.id.tv_gateway_unbind:
                unbindGateway();
                break;
            case R.id.rl_wifi_name:
                Intent wifiNameIntent = new Intent(this, ModifyWifiNameActivity.class);
                // getText gives a CharSequence, so this uses the CharSequence extra, while the
                // password is turned into a String first.
                wifiNameIntent.putExtra("wifiName", tvWifiName.getText());
                startActivityForResult(wifiNameIntent, 1001);
                break;
            case R.id.rl_wifi_pwd:
                Intent wifiPwdIntent = new Intent(this, ModifyWifiPwdActivity.class);
                wifiPwdIntent.putExtra("wifiPwd", edtWifiPwd.getText().toString());
                startActivityForResult(wifiPwdIntent, 1002);
                break;
            case R.id.rl_wifi_encryption_mode:
                Intent intent = new Intent(this, ModifyWifiEncryptionActivity.class);
                intent.putExtra("wifiEncryption", tvWifiEncryption.getText());
                startActivityForResult(intent, 1003);
                break;
            case R.id.iv_banner:
                // The fixed page address is handed to whichever app handles ACTION_VIEW, and no
                // result is expected back.
                Uri uri = Uri.parse("https://sj.qq.com/myapp/detail.htm?apkName=com.smartriver.networkhome");
                Intent bannerIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(bannerIntent);
                break;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Returns without a request when there is no user id; the reply is only logged either way, so
     * a failed report does not undo the unbind already done on the gateway.
     */
    public void unbindFromServer(String deviceId, String deviceName) {

        String uid = UserUtils.getUserId();
        if (StringUtils.isBlank(uid)) {
            Logger.debug("未登录");
            return;
        }

        BoboApiManager.getInstance().reportDevice(uid, deviceId, deviceName, "4", "sdn", new ResultCallback<cn.syterix.bobotv.model.iptv.resp.BaseResponse>() {
            @Override
            public void onSuccess(cn.syterix.bobotv.model.iptv.resp.BaseResponse response) {
                if (null != response) {
                    Logger.error(response.toString());
                }
            }

            @Override
            public void onFailure(int code, String msg) {

                Logger.error(msg);
            }
        });
    }
}
