/*
 * Edits the 2.4G WiFi name of the bound gateway. initView fills the edit box from the "wifiName"
 * extra and adds a save action that reads, validates and submits the name. submitWifiName changes
 * the name on SDNSettingActivity's wifi2GInfo in place before sending it. On an error code it
 * restores the old name; on code "0" it returns the new name to the caller as the "wifiName"
 * extra.
 */
package cn.syterix.bobotv.ui.activity.sdn;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseActivity;
import cn.syterix.bobotv.ui.widget.LTitleBar;
import cn.syterix.bobotv.utils.FastJsonUtils;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.ShareDialogUtils;

import com.smart.river.wifimanage.manager.SDNManager;
import com.smart.river.wifimanage.manager.SDNWiFiCallBack;
import com.smart.river.wifimanage.sdkbeen.BaseResponse;
import com.smart.river.wifimanage.sdkbeen.WiFiInfo;
import com.smart.river.wifimanage.sdkbeen.WiFiSettingInfo;

public class ModifyWifiNameActivity extends BaseActivity {

	@BindView(R.id.title_bar)
	LTitleBar titleBar;
	@BindView(R.id.edt_wifi_name)
	EditText edtWifiName;

	private String wifiName;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_modify_wifi_name;
	}

	/*修改WiFi名称*/
	private void submitWifiName(){
		/*---修改无线列表信息----*/
		final WiFiInfo info = SDNSettingActivity.wifi2GInfo;
		// The old name is captured before the in-place change, so the shared object is not left
		// holding a name the gateway refused.
		final String oldName = info != null ? info.getName() : null;
		if (!TextUtils.isEmpty(wifiName) && info != null) {
			info.setName(wifiName);
		}
		WiFiSettingInfo settingInfo = new WiFiSettingInfo();
		settingInfo.setWifi2GParams(info);
		Logger.error("SDN", "==info===: " + settingInfo);
		SDNManager.getInstance().updateWlan(true,settingInfo,new SDNWiFiCallBack.BaseListener<BaseResponse>() {
			@Override
			public void success(BaseResponse bean) {
				Logger.error("SDN", FastJsonUtils.toJsonString(bean));
				if(TextUtils.equals(bean.getCode(),"0")){
					showToast("WiFi名称修改成功");
					Intent intent = new Intent();
					// The result is read from the edit box, which at this point holds the same
					// text that was validated and sent.
					intent.putExtra("wifiName", edtWifiName.getText().toString());
					setResult(RESULT_OK, intent);
					finish();
				}else {
					if (info != null) {
						info.setName(oldName);
					}
					showToast(bean.getMsg());
				}
			}
		});
	}


	private boolean validateWifiName() {
		if (TextUtils.isEmpty(wifiName)) {
			showToast("WiFi名称不能为空");
			return false;
		}
		// Accepted lengths are 1 to 27 characters: a 27-character name passes, and a 28-character
		// one fails the >= test and shows the range toast.
		if ((wifiName.length() >= 28 || wifiName.length() < 1)) {
			showToast("WiFi名称有效值是1-28个字符");
			return false;
		}
		return true;
	}

	@Override
	protected void onRetry2() {

	}

	@Override
	protected void initView() {
		ShareDialogUtils.initTitleBar(titleBar, "修改WiFi名称", this);
		titleBar.addAction(new LTitleBar.TextAction("保存") {
			@Override
			public void onActionClick(View view) {
				// The field is refreshed from the edit box on each save, so validation checks what
				// the user typed rather than the incoming extra.
				wifiName = edtWifiName.getText().toString();
				if (validateWifiName()) {
					submitWifiName();
				}
			}
		});
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			wifiName = extras.getString("wifiName");
			edtWifiName.setText(wifiName);
			// Places the cursor after the prefilled name.
			edtWifiName.setSelection(wifiName.length());
		}
	}

	@Override
	protected void initData() {

	}




}
