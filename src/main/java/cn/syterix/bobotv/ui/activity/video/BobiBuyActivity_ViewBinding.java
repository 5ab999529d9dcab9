/*
 * Fills BobiBuyActivity's view fields by id and sends clicks on tv_balance_value2, tv_pay_confirm
 * and tv_bobi_protocol to its onClick. The findRequired lookups fail at bind time if the layout
 * lacks one of these ids, naming the field or method involved.
 */
package cn.syterix.bobotv.ui.activity.video;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseActivity_ViewBinding;
import cn.syterix.bobotv.ui.widget.LTitleBar;
import cn.syterix.bobotv.ui.widget.MyGridView;

public class BobiBuyActivity_ViewBinding extends BaseActivity_ViewBinding {
  public BobiBuyActivity_ViewBinding(final BobiBuyActivity target, View source) {
    super(target, source.getContext());

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", LTitleBar.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", MyGridView.class);
    target.tvBalanceValue = Utils.findRequiredViewAsType(source, R.id.tv_balance_value, "field 'tvBalanceValue'", TextView.class);
    // tv_balance_value2 is both a bound field and a click target, so one lookup serves both;
    // castView then checks that it is a TextView.
    View view = Utils.findRequiredView(source, R.id.tv_balance_value2, "field 'tvBalanceValue2' and method 'onClick'");
    target.tvBalanceValue2 = Utils.castView(view, R.id.tv_balance_value2, "field 'tvBalanceValue2'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Debouncing listeners ignore a second click fired right after the first, which keeps a quick
    // double tap on confirm from saving two orders at once.
    view = Utils.findRequiredView(source, R.id.tv_pay_confirm, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bobi_protocol, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }
}
