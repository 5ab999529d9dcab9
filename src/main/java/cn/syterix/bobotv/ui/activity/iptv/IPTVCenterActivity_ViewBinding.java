/*
 * Binds the views of IPTVCenterActivity by id onto the activity's fields, with one lookup per
 * field. Each lookup fails with an error naming the field when the id is missing or, for typed
 * lookups, when the view has another type. A layout change that drops or retypes any of these
 * views is therefore caught when the screen is created. The source view's context goes to the base
 * binding. No click listeners are attached here; the account-text tap is set in initView.
 */
package cn.syterix.bobotv.ui.activity.iptv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseActivity_ViewBinding;
import cn.syterix.bobotv.ui.view.AirPlayExchangeView;
import cn.syterix.bobotv.ui.view.DLNABallView;
import cn.syterix.bobotv.ui.widget.LTitleBar;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import de.hdodenhof.circleimageview.CircleImageView;

public class IPTVCenterActivity_ViewBinding extends BaseActivity_ViewBinding {
    public IPTVCenterActivity_ViewBinding(IPTVCenterActivity target, View source) {
        super(target, source.getContext());
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", LTitleBar.class);
        target.circleImageView = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'circleImageView'", CircleImageView.class);
        target.tvExchangeAccount = Utils.findRequiredViewAsType(source, R.id.text_exchange_account, "field 'tvExchangeAccount'", TextView.class);
        target.tvIptvStbNo = Utils.findRequiredViewAsType(source, R.id.text_iptv_stbNo, "field 'tvIptvStbNo'", TextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.text_money, "field 'tvMoney'", TextView.class);
        target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
        target.tvVip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tvVip'", TextView.class);
        target.exchangeView = Utils.findRequiredViewAsType(source, R.id.exchange_view, "field 'exchangeView'", AirPlayExchangeView.class);
        target.webview = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webview'", BridgeWebView.class);
        // progressBar is looked up without a type check, since the field is a plain View.
        target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.dlnaBallView = Utils.findRequiredViewAsType(source, R.id.dlna_ball, "field 'dlnaBallView'", DLNABallView.class);

    }
}
