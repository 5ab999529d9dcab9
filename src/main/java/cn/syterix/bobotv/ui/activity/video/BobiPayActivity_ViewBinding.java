/*
 * Fills BobiPayActivity's six view fields by id and sends clicks on iv_alipay and tv_pay_now to
 * its onClick. Lookups fail at bind time if the layout lacks any of these ids, naming the field or
 * method in the message.
 */
package cn.syterix.bobotv.ui.activity.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseActivity_ViewBinding;
import cn.syterix.bobotv.ui.widget.LTitleBar;

public class BobiPayActivity_ViewBinding extends BaseActivity_ViewBinding {
  public BobiPayActivity_ViewBinding(final BobiPayActivity target, View source) {
    super(target, source.getContext());

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", LTitleBar.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
    target.tvOrderTip = Utils.findRequiredViewAsType(source, R.id.tv_order_tip, "field 'tvOrderTip'", TextView.class);
    target.tvOrderPriceValue = Utils.findRequiredViewAsType(source, R.id.tv_order_price_value, "field 'tvOrderPriceValue'", TextView.class);
    target.tvOrderDateValue = Utils.findRequiredViewAsType(source, R.id.tv_order_date_value, "field 'tvOrderDateValue'", TextView.class);
    target.tvOrderActPayValue = Utils.findRequiredViewAsType(source, R.id.tv_order_act_pay_value, "field 'tvOrderActPayValue'", TextView.class);
    // The channel image is both a bound field and a click target, so one lookup serves both;
    // castView confirms it is an ImageView, which the toggle in onClick needs to call
    // setImageResource.
    View view = Utils.findRequiredView(source, R.id.iv_alipay, "field 'ivAlipay' and method 'onClick'");
    target.ivAlipay = Utils.castView(view, R.id.iv_alipay, "field 'ivAlipay'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The debouncing listener ignores a second click fired right after the first, so a quick
    // double tap on pay-now does not send two payment requests at once.
    view = Utils.findRequiredView(source, R.id.tv_pay_now, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }
}
