/*
 * Edits the 2.4G WiFi password of the bound gateway. initView fills the edit box from the
 * "wifiPwd" extra and adds a save action that reads, validates and submits the password.
 * submitWifiPassword sets the password on SDNSettingActivity's wifi2GInfo in place and sends it.
 * On an error code it puts the old password back; on code "0" it returns the new one as the
 * "wifiPwd" extra.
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

public class ModifyWifiPwdActivity extends BaseActivity {
	@BindView(R.id.title_bar)
	LTitleBar titleBar;
	@BindView(R.id.edt_wifi_pwd)
	EditText edtWifiPwd;

	private String wifiPwd;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_modify_wifi_pwd;
	}

	private void submitWifiPassword() {
		final WiFiInfo info = SDNSettingActivity.wifi2GInfo;
		// Saved before the in-place change, so a refused update can restore the shared object's
		// previous password.
		final String oldPwd = info != null ? info.getPassword() : null;

		if (!TextUtils.isEmpty(wifiPwd) && info != null) {
			info.setPassword(wifiPwd);
		}
		WiFiSettingInfo settingInfo = new WiFiSettingInfo();
		settingInfo.setWifi2GParams(info);
		Logger.error("SDN", "==info===: " + settingInfo);

		SDNManager.getInstance().updateWlan(true, settingInfo, new SDNWiFiCallBack.BaseListener<BaseResponse>() {
			@Override
			public void success(BaseResponse bean) {
				Logger.error("SDN", FastJsonUtils.toJsonString(bean));
				if (TextUtils.equals(bean.getCode(), "0")) {
					showToast("WiFi密码修改成功");
					Intent intent = new Intent();
					intent.putExtra("wifiPwd", edtWifiPwd.getText().toString());
					setResult(RESULT_OK, intent);
					finish();
				} else {
					if (info != null) {
						info.setPassword(oldPwd);
					}
					showToast(bean.getMsg());
				}
			}
		});
	}


	private boolean validateWifiPassword() {
		if (TextUtils.isEmpty(wifiPwd)) {
			showToast("WiFi密码不能为空");
			return false;
		}
		// Accepted lengths are 8 to 49 characters; for example, a 7- or 50-character password
		// shows the range toast and nothing is sent.
		if ((wifiPwd.length() >= 50 || wifiPwd.length() < 8)) {
			showToast("WiFi名密码有效范围是8-50个字符");
			return false;
		}
		return true;
	}

	@Override
	protected void initView() {
		ShareDialogUtils.initTitleBar(titleBar, "修改WiFi密码", this);
		titleBar.addAction(new LTitleBar.TextAction("保存") {
			@Override
			public void onActionClick(View view) {
				// Re-read on each save, so the check covers the typed text and not the value from
				// the extra.
				wifiPwd = edtWifiPwd.getText().toString();
				if (validateWifiPassword()) {
					submitWifiPassword();
				}
			}
		});
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			wifiPwd = extras.getString("wifiPwd");
			edtWifiPwd.setText(wifiPwd);
			edtWifiPwd.setSelection(wifiPwd.length());
		}
	}

	@Override
	protected void initData() {
		
	}
	
	@Override
	protected void onRetry2() {
		
	}
	

}
