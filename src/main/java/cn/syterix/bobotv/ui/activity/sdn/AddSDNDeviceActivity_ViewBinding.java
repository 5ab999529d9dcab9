/*
 * Connects AddSDNDeviceActivity's view fields to the inflated layout and sends clicks on the bind
 * button to its onClick. Each lookup is required, so a layout missing one of these ids fails at
 * bind time with a message naming the field, instead of leaving that field null.
 */
package cn.syterix.bobotv.ui.activity.sdn;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseActivity_ViewBinding;
import cn.syterix.bobotv.ui.widget.LTitleBar;

public class AddSDNDeviceActivity_ViewBinding extends BaseActivity_ViewBinding {
    public AddSDNDeviceActivity_ViewBinding(final AddSDNDeviceActivity target, View source) {
        super(target, source.getContext());

		target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", LTitleBar.class);
		target.tvStep2 = Utils.findRequiredViewAsType(source, R.id.tv_step2, "field 'tvStep2'", TextView.class);
		target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
		target.tvTip2 = Utils.findRequiredViewAsType(source, R.id.tv_tip2, "field 'tvTip2'", TextView.class);
		target.ivTip = Utils.findRequiredViewAsType(source, R.id.iv_tip, "field 'ivTip'", ImageView.class);
		View view;
		// btn_bind is looked up once as a plain View, so the same instance is cast into tvBind and
		// given the click listener.
		view = Utils.findRequiredView(source, R.id.btn_bind, "field 'tvBind' and method 'onClick'");
		target.tvBind = Utils.castView(view, R.id.btn_bind, "field 'tvBind'", TextView.class);
		// DebouncingOnClickListener ignores a click that arrives too soon after another, so a
		// quick double tap calls onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.bindInfo = Utils.findRequiredView(source, R.id.ll_bind_info, "field 'bindInfo'");
		target.tvBindWifiValue = Utils.findRequiredViewAsType(source, R.id.tv_bind_wifi_value, "field 'tvBindWifiValue'", TextView.class);
		target.tvBindDeviceValue = Utils.findRequiredViewAsType(source, R.id.tv_bind_device_value, "field 'tvBindDeviceValue'", TextView.class);
	}
}
