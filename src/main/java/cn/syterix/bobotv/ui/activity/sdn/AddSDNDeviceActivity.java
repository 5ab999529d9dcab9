/*
 * Walks the user through binding a home gateway by scanning a QR code. Tapping the bind button
 * opens the scanner, and the scan comes back through onActivityResult, where the serial after '='
 * is bound through SDNManager. When that bind succeeds, the screen switches to its finished state.
 * loadSDNInfo then fetches the device model and passes the entity to bindDevice, which registers
 * the device with the app's own server, while isSpecialActivity fetches the 2.4G SSID. The button
 * label doubles as the progress state.
 */
package cn.syterix.bobotv.ui.activity.sdn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.ui.activity.base.BaseActivity;
import cn.syterix.bobotv.ui.activity.zxing.CaptureActivity;
import cn.syterix.bobotv.ui.widget.LTitleBar;
import cn.syterix.bobotv.utils.FastJsonUtils;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.PrefsUtils;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.TimerUtils;
import cn.syterix.bobotv.utils.UserUtils;

import com.smart.river.wifimanage.manager.SDNManager;
import com.smart.river.wifimanage.manager.SDNWiFiCallBack;
import com.smart.river.wifimanage.sdkbeen.BaseResponse;
import com.smart.river.wifimanage.sdkbeen.SDNInfoEntity;
import com.smart.river.wifimanage.sdkbeen.WiFiInfo;
import com.smart.river.wifimanage.sdkbeen.WiFiSettingEntity;
import com.smart.river.wifimanage.sdkbeen.WiFiSettingInfo;

public class AddSDNDeviceActivity extends BaseActivity {


    @BindView(R.id.title_bar)
    LTitleBar titleBar;
    @BindView(R.id.tv_step2)
    TextView tvStep2;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_tip2)
    TextView tvTip2;
    @BindView(R.id.iv_tip)
    ImageView ivTip;
    @BindView(R.id.btn_bind)
    TextView tvBind;
    @BindView(R.id.ll_bind_info)
    View bindInfo;
    @BindView(R.id.tv_bind_wifi_value)
    TextView tvBindWifiValue;
    @BindView(R.id.tv_bind_device_value)
    TextView tvBindDeviceValue;

    @Override
    protected void onRetry2() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_sdn;
    }

    @Override
    protected void initView() {
        ShareDialogUtils.initTitleBar(titleBar, "新增家庭网关", this);
    }

    @Override
    protected void initData() {

    }

    /*查询WiFi信息*/
    public void isSpecialActivity(){
        // Asks the gateway SDK for its WLAN settings. On code "0" the 2.4G SSID is shown
        // underlined in tvBindWifiValue; any other code only logs the SDK message.
        SDNManager.getInstance().getDeviceWlanList(new SDNWiFiCallBack.BaseListener<WiFiSettingEntity>() {
            @Override
            public void success(WiFiSettingEntity bean) {
                WiFiSettingInfo data = bean.getData();
                // TextUtils.equals treats a null code as a mismatch without throwing, so a
                // response without a code takes the logging branch.
                if (TextUtils.equals(bean.getCode(),"0")) {
                    Logger.error("SDN", FastJsonUtils.toJsonString(bean));
                    /**查询成功*/
                    WiFiInfo wifi2GParams = data.getWifi2GParams();
                    String ssid = wifi2GParams.getName();
                    wifi2GParams.getPassword();
                    wifi2GParams.getEncrytType();
                    tvBindWifiValue.setText(ssid);
                    // setFlags replaces every paint flag with UNDERLINE_TEXT_FLAG, which also
                    // clears anti-aliasing; the next line turns it back on.
                    tvBindWifiValue.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    tvBindWifiValue.getPaint().setAntiAlias(true);
                }else{
                    Logger.error("SDN", bean.getMsg());
                }
            }
        });
    }


    /*信息查询*/
    public void loadSDNInfo(final String snCode) {
       // Fetches the bound gateway's own info. On code "0" it shows the model and hands the entity
       // plus the scanned serial to bindDevice, so the app-server registration starts only after
       // the SDK has described the gateway.
       SDNManager.getInstance().getSDNInfo(new SDNWiFiCallBack.BaseListener<SDNInfoEntity>() {
           @Override
           public void success(SDNInfoEntity bean) {
               if (TextUtils.equals(bean.getCode(),"0")) {
                   /**查询成功*/
                   Logger.error("SDN", FastJsonUtils.toJsonString(bean));
                   tvBindDeviceValue.setText(bean.getData().getModel());
                   tvBindDeviceValue.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                   tvBindDeviceValue.getPaint().setAntiAlias(true);
                   bindDevice(bean,snCode);
               }else{
                   Logger.error("SDN", bean.getMsg());
               }
           }
       });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return for request code 1005 is parsed; every result, this one
        // included, still reaches super at the end.
        if (resultCode == RESULT_OK && requestCode == 1005) {//扫绑定二维码
            if (data == null) {
                return;
            }
            Bundle extras = data.getExtras();
            if (extras != null) {
                String result = extras.getString(CaptureActivity.EXTRA_CODE_URL);
                Logger.error("SDN", "scan result: " + result);

                // The serial is the piece after the first '='. For example, a scan of "sn=AB12"
                // splits to ["sn","AB12"] and binds AB12. Text without '=' shows the failure toast
                // with the raw scan.
                String[] sepcial = result.split("=");
                if (sepcial.length>1){
                    final String snCode = result.split("=")[1];
                    Logger.error("SDN","sn="+snCode);
                    // The follow-up queries are started from this success callback, so they run
                    // only after the SDK reports code "0" for this serial.
                    SDNManager.getInstance().bindGateway(snCode, new SDNWiFiCallBack.BaseListener<BaseResponse>() {
                        @Override
                        public void success(BaseResponse bean) {
                            Logger.error("SDN",FastJsonUtils.toJsonString(bean));
                            String code = bean.getCode();
                            if (TextUtils.equals(code,"0")){
                                showToast("恭喜，绑定成功");
                                /**界面显示*/
                                tvTip.setText("恭喜完成绑定操作");
                                tvTip2.setVisibility(View.GONE);
                                ivTip.setVisibility(View.GONE);
                                // onClick compares against this exact label, so the two strings
                                // must stay identical or the button will reopen the scanner
                                // instead of finishing.
                                tvBind.setText("完成绑定");
                                tvStep2.setBackgroundResource(R.drawable.dlna_blue_thumb_focuse);
                                bindInfo.setVisibility(View.VISIBLE);
                                // The serial travels through loadSDNInfo so bindDevice can send it
                                // to the app server together with the gateway's MAC address.
                                loadSDNInfo(snCode);
                                isSpecialActivity();
                            }else {
                                showToast(bean.getMsg());
                            }
                        }
                    });
                }
                else {
                    showToast("操作失败："+result);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.btn_bind)
    public void onClick(View v) {
        // Before a bind the label differs, and a tap goes to
        // ShareDialogUtils.openCaptureWithPermission. After a successful bind it reads 完成绑定, and a
        // tap returns RESULT_OK and closes the screen.
        if (tvBind.getText().toString().equals("完成绑定")){
           setResult(RESULT_OK);
            finish();
        }else{
            ShareDialogUtils.openCaptureWithPermission(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static void startAddSDNDevice(Activity activity) {
        Intent i = new Intent(activity, AddSDNDeviceActivity.class);
        activity.startActivity(i);
    }

    /**
     * The caller receives RESULT_OK only if the user taps the button after a completed bind;
     * backing out leaves the activity's default canceled result.
     */
    public static void startAddSDNDeviceForResult(Activity activity, int requestCode) {
        Intent i = new Intent(activity, AddSDNDeviceActivity.class);
        activity.startActivityForResult(i, requestCode);
    }


    /**
     * Registers the gateway with the app's own server through BoboApiManager. With no logged-in
     * user id it logs and returns without a request. The bind code and the device code are both
     * the gateway's MAC address, and the scanned serial is sent as sn.
     */
    private void bindDevice(SDNInfoEntity bean, String sn) {
        if (bean == null) {
            return;
        }
        String userId = UserUtils.getUserId();
        if (StringUtils.isEmpty(userId)) {
            Logger.debug("未登录");
            return;
        }
        String bindCode = bean.getData().getMacAddress();//绑定码
        String deviceCode = bean.getData().getMacAddress();//设备码
        String openid = PrefsUtils.getStringOrEmpty(this, "openid");
        BoboApiManager.getInstance().bindOpenDevice(userId, bindCode, sn, "4", deviceCode, "sdn", openid, new ResultCallback<cn.syterix.bobotv.model.iptv.resp.BaseResponse>() {
            @Override
            public void onSuccess(cn.syterix.bobotv.model.iptv.resp.BaseResponse response) {
                // The timer is cancelled on every success callback, before the null check, so a
                // null response also stops it.
                TimerUtils.cancel();
                if (response == null) {
                    return;
                }
                Logger.error(response.toString());
                response.isSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                // Only this failure path shows a toast; the success path above just logs the
                // response.
                Logger.error("SDN", "bind failed: " + code + " " + msg);
                showToast("绑定失败：" + msg);
            }
        });
    }
}
