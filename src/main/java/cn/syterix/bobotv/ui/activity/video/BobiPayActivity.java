/*
 * Shows an order passed in through intent extras (order id, price and product name) and pays it.
 * The pay-now button needs the pay channel to be selected; requestPayment then asks the server for
 * a pay string and hands it to PayManager. When payment succeeds the screen returns RESULT_OK,
 * which BobiBuyActivity forwards to its own caller. A permission result with request code 1002
 * also leads to requestPayment, but only when every permission is granted.
 */
package cn.syterix.bobotv.ui.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.manager.PayManager;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.core.config.ConfigManager;
import cn.syterix.bobotv.model.order.PayOrder;
import cn.syterix.bobotv.ui.activity.base.BaseActivity;
import cn.syterix.bobotv.ui.widget.LTitleBar;
import cn.syterix.bobotv.utils.DateUtils;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.UserUtils;

/**
 * 付款
 */
public class BobiPayActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    LTitleBar titleBar;
    @BindView(R.id.tv_order_no)
    TextView tvOrderNo;
    @BindView(R.id.tv_order_tip)
    TextView tvOrderTip;
    @BindView(R.id.tv_order_price_value)
    TextView tvOrderPriceValue;
    @BindView(R.id.tv_order_date_value)
    TextView tvOrderDateValue;
    @BindView(R.id.tv_order_act_pay_value)
    TextView tvOrderActPayValue;
    @BindView(R.id.iv_alipay)
    ImageView ivAlipay;

    /**
     * Replaced in initView by readIntentExtras; getStringExtra yields null for a missing extra,
     * which then shows as "null" in the text views.
     */
    private String orderId = "";
    private String orderPrice = "";
    private String productName = "";

    /**
     * Starts true, so paying works without touching the channel image; each tap on it flips the
     * flag.
     */
    private boolean alipaySelected = true;

    private void readIntentExtras() {
        orderId = getIntent().getStringExtra("orderId");
        orderPrice = getIntent().getStringExtra("orderPrice");
        productName = getIntent().getStringExtra("productName");
    }

    /**
     * Stops with a toast when the config has no pay channel, and does nothing at all when no user
     * is logged in.
     */
    private void requestPayment() {
        if (!ConfigManager.getInstance().config.payConfig.hasPayChannel()) { // 没有支付通道
            showToast("对不起，请选择支付渠道！");
            return;
        }
        if (UserUtils.isLoggedIn()) {
            showDialog("支付中...");
            BoboApiManager.getInstance().payOrder(
                    UserUtils.getUserId(), orderId, "android",
                    new ResultCallback<PayOrder>() {
                        @Override
                        public void onSuccess(PayOrder payOrder) {
                            dismissDialog();
                            // A rejected request also arrives in onSuccess; success() separates
                            // the two, and a rejection shows its description.
                            if (payOrder.success()) {
                                PayManager manager = new PayManager();
                                // PayObject is an inner class of PayManager, so an enclosing
                                // PayManager instance is needed just to wrap the server's order
                                // string.
                                PayManager.PayObject object = manager.new PayObject(payOrder.getResult().getOrderStr());
                                PayManager.getInstance().pay(BobiPayActivity.this, object, new PayManager.PayListener() {
                                    @Override
                                    public void onError(String cause) {
                                        showToast("支付取消");
                                    }

                                    @Override
                                    public void onSuccess() {
                                        showToast("支付成功");
                                        // This RESULT_OK reaches BobiBuyActivity.onActivityResult,
                                        // which then closes that screen as well.
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    }
                                });

                            } else {
                                showToast(payOrder.getDescription());
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            dismissDialog();
                            showToast(msg);

                        }
                    }
            );
        }
    }

    /**
     * The log line runs as soon as the request has been sent, not after it completes.
     */
    private void payNow() {
        requestPayment();
        Logger.error(getString(R.string.permission_already_granted));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bobi_pay;
    }

    @Override
    protected void initView() {
        ShareDialogUtils.initTitleBar(titleBar, "订单支付", this);

        readIntentExtras();

        tvOrderNo.setText("订单号：" + orderId);
        tvOrderTip.setText(productName);

        // The price string is shown as received, plus 元, in both the price and amount-paid rows.
        tvOrderPriceValue.setText(orderPrice + "元");
        tvOrderActPayValue.setText(orderPrice + "元");
        // The date row shows the device time when the screen opens, in yyyyMMdd HH:mm form, not a
        // date from the order.
        tvOrderDateValue.setText(DateUtils.formatNow("yyyyMMdd HH:mm"));
        // INVISIBLE hides the channel image but keeps its space; alipaySelected stays true either
        // way, so pay-now still goes ahead.
        ivAlipay.setVisibility(ConfigManager.getInstance().config.payConfig.getTaobao() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.iv_alipay, R.id.tv_pay_now})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_alipay:
                // Each tap flips the flag and swaps the icon to match.
                alipaySelected = !alipaySelected;
                ivAlipay.setImageResource(alipaySelected ? R.mipmap.icon_alipay_selected : R.mipmap.icon_alipay_unselect);
                break;

            case R.id.tv_pay_now:
                if (!alipaySelected) {
                    showToast("请选择支付方式！");
                    return;
                }
                payNow();
                break;
        }
    }

    @Override
    protected void onRetry2() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // An empty grant array counts as a rejection, and so does any single denial; payment
        // starts only when every permission is granted.
        if (requestCode == 1002) {

            if (grantResults.length == 0) {
                showToast(getString(R.string.permission_rejected));
                return;
            }
            for (int each : grantResults) {
                if (each == PackageManager.PERMISSION_DENIED) {
                    showToast(getString(R.string.permission_rejected));
                    return;
                }
            }

            requestPayment();
        }
    }

    /**
     * The extra keys must match those read in readIntentExtras; request code 10001 is the one
     * BobiBuyActivity receives back.
     */
    public static void start(Activity context, String orderId, String orderPrice, String productName) {
        Intent intent = new Intent(context, BobiPayActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderPrice", orderPrice);
        intent.putExtra("productName", productName);
        context.startActivityForResult(intent, 10001);
    }
}
