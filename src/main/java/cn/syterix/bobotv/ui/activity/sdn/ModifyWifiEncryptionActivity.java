/*
 * Lets the user pick the 2.4G WiFi encryption from two fixed options and sends the choice straight
 * to the gateway. initView reads the current encryption from the "wifiEncryption" extra, builds
 * the option list and marks the row whose label equals it. Tapping a row writes that option's
 * value into SDNSettingActivity's wifi2GInfo and sends it with SDNManager.updateWlan.
 * EncryptionResultCallback receives the outcome together with the option, the info object and the
 * previous type.
 */
package cn.syterix.bobotv.ui.activity.sdn;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseActivity;
import cn.syterix.bobotv.ui.widget.LTitleBar;
import cn.syterix.bobotv.ui.widget.common.LCommonAdapter;
import cn.syterix.bobotv.ui.widget.common.ViewHolder;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.ShareDialogUtils;

import com.smart.river.wifimanage.manager.SDNManager;
import com.smart.river.wifimanage.sdkbeen.WiFiInfo;
import com.smart.river.wifimanage.sdkbeen.WiFiSettingInfo;

import java.util.ArrayList;
import java.util.List;

public class ModifyWifiEncryptionActivity extends BaseActivity {
	@BindView(R.id.title_bar)
	LTitleBar titleBar;
	@BindView(R.id.list_view)
	ListView listView;

	/**
	 * Each entry carries the same current encryption, so every row can decide its own checkmark.
	 */
	public List<EncryptionOption> encryptionOptions = new ArrayList<EncryptionOption>();
	private String currentEncryption;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_modify_wifi_encryption;
	}

	@Override
	protected void initView() {
		ShareDialogUtils.initTitleBar(titleBar, "加密方式", this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Options copy this value when they are built, so it has to be read before the list is
			// filled.
			currentEncryption = bundle.getString("wifiEncryption");
		}
		// value is what updateWlan receives, while label is what the row shows and what isSelected
		// compares.
		encryptionOptions.add(new EncryptionOption("1", "无", currentEncryption));
		encryptionOptions.add(new EncryptionOption("2", "WPA-PSK/WPA2-PSK", currentEncryption));
		listView.setAdapter(new LCommonAdapter<EncryptionOption>(this, encryptionOptions, R.layout.item_modify_wifi_encryption) {
			@Override
			public void convert(int position, ViewHolder viewHolder, EncryptionOption item) {
				viewHolder.setText(R.id.tv_encryption, item.label);
				viewHolder.getView(R.id.iv_select).setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
				viewHolder.getView(R.id.ll_encryption).setOnClickListener(view -> {
					// SDNSettingActivity's static wifi2GInfo is changed in place. The other 2.4G
					// fields go out unchanged, and a failed update puts the old type back.
					WiFiInfo info = SDNSettingActivity.wifi2GInfo;
					String oldType = info != null ? info.getEncrytType() : null;
					// The type is overwritten only when a label exists and the shared info is
					// present; the update request is sent in either case.
					if (!TextUtils.isEmpty(item.label) && info != null) {
						info.setEncrytType(item.value);
					}
					WiFiSettingInfo settingInfo = new WiFiSettingInfo();
					settingInfo.setWifi2GParams(info);
					Logger.error("SDN", "==info===: " + settingInfo);
					SDNManager.getInstance().updateWlan(true, settingInfo, new EncryptionResultCallback(ModifyWifiEncryptionActivity.this, item, info, oldType));
				});
			}
		});
	}

	@Override
	protected void initData() {
		
	}
	
	@Override
	protected void onRetry2() {
		
	}

	/**
	 * One list row. isSelected tests the label, not the value, against the encryption passed in
	 * from the intent.
	 */
	class EncryptionOption {
		public String value;
		public String label;
		private String selectedEncryption;

		EncryptionOption(String value, String label, String currentEncryption) {
			this.value = value;
			this.label = label;
			this.selectedEncryption = currentEncryption;
		}

		boolean isSelected() {
			return selectedEncryption.equals(this.label);
		}
	}
}
