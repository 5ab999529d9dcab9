/*
 * Connects SDNSettingActivity's @BindView fields and its @OnClick method to the views inside
 * source. The constructor looks up each required view by id and casts it to the field's type, then
 * gives six clickable ids a debouncing listener. Every listener forwards to the one
 * target.onClick, which picks the action by view id. The ids and fields here must match the
 * annotations in the activity, so an id added to one must also be added to the other.
 */
package cn.syterix.bobotv.ui.activity.sdn;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseActivity_ViewBinding;
import cn.syterix.bobotv.ui.widget.LTitleBar;

public class SDNSettingActivity_ViewBinding extends BaseActivity_ViewBinding {

    /**
     * Runs once the activity's layout exists; findRequiredView and findRequiredViewAsType fail
     * when an id is missing from source, and the quoted field or method name appears in that
     * error.
     */
    public SDNSettingActivity_ViewBinding(final SDNSettingActivity target, View source) {
        // The parent binding handles the fields declared in BaseActivity, using the context of
        // source.
        super(target, source.getContext());

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", LTitleBar.class);
        target.ivGateway = Utils.findRequiredViewAsType(source, R.id.iv_gateway, "field 'ivGateway'", ImageView.class);
        target.ivGatewayOnline = Utils.findRequiredViewAsType(source, R.id.iv_gateway_online, "field 'ivGatewayOnline'", ImageView.class);
        target.tvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_gateway_wifi_name_value, "field 'tvWifiName'", TextView.class);
        target.edtWifiPwd = Utils.findRequiredViewAsType(source, R.id.edt_gateway_wifi_pwd_value, "field 'edtWifiPwd'", EditText.class);
        target.tvWifiEncryption = Utils.findRequiredViewAsType(source, R.id.tv_gateway_wifi_encryption_value, "field 'tvWifiEncryption'", TextView.class);
        target.tvGatewayOnlineNum = Utils.findRequiredViewAsType(source, R.id.tv_gateway_online_num, "field 'tvGatewayOnlineNum'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
        // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap on restart
        // or unbind does not start two requests.
        Utils.findRequiredView(source, R.id.tv_gateway_restart, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        Utils.findRequiredView(source, R.id.tv_gateway_unbind, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        Utils.findRequiredView(source, R.id.rl_wifi_name, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        Utils.findRequiredView(source, R.id.rl_wifi_pwd, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        Utils.findRequiredView(source, R.id.rl_wifi_encryption_mode, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The banner shares the same onClick entry, where its case opens the external page.
        Utils.findRequiredView(source, R.id.iv_banner, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }
}
