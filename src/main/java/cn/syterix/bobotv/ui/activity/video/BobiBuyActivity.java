/*
 * Shows a grid of 播币 top-up packages loaded from the server, lets the user pick one, saves an
 * order for it and hands that order to BobiPayActivity. initView builds the grid adapter and then
 * starts fetchBalance and fetchPrices. The price callback preselects the first package and fills
 * desc, gold and productId. Each tap on a package overwrites those three fields, and createOrder
 * reads them. When the pay screen returns RESULT_OK, this screen passes RESULT_OK on to its own
 * caller and closes; pressing back returns RESULT_CANCELED instead.
 */
package cn.syterix.bobotv.ui.activity.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.callback.ShowHideCallback;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.order.QueryBoBiPrice;
import cn.syterix.bobotv.model.order.QueryBobi;
import cn.syterix.bobotv.model.order.SaveOrder;
import cn.syterix.bobotv.ui.activity.base.BaseActivity;
import cn.syterix.bobotv.ui.activity.main.WebViewActivity;
import cn.syterix.bobotv.ui.widget.LTitleBar;
import cn.syterix.bobotv.ui.widget.MyGridView;
import cn.syterix.bobotv.ui.widget.common.LCommonAdapter;
import cn.syterix.bobotv.ui.widget.common.ViewHolder;
import cn.syterix.bobotv.utils.Constants;
import cn.syterix.bobotv.utils.DialogUtils;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 播币购买页面
 */
public class BobiBuyActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    LTitleBar titleBar;
    @BindView(R.id.grid_view)
    MyGridView gridView;
    @BindView(R.id.tv_balance_value)
    TextView tvBalanceValue;
    @BindView(R.id.tv_balance_value2)
    TextView tvBalanceValue2;

    /**
     * Backing list for the grid; each entry carries its own selected flag, which convert reads to
     * choose colours and backgrounds.
     */
    private List<QueryBoBiPrice.Result> priceList = new ArrayList<>();
    private LCommonAdapter<QueryBoBiPrice.Result> adapter;

    /**
     * The selected package: desc goes to the pay screen as the product name, gold as the order
     * price, and productId is sent when the order is saved. They stay null until a non-empty price
     * list arrives or a package is tapped.
     */
    private String desc;
    private String gold;
    private String productId;

    /**
     * Order string returned by saveOrder; it becomes the orderId extra of BobiPayActivity.
     */
    private String orderStr;

    /**
     * Runs only for a logged-in user, otherwise the grid stays empty; "android" is sent as the
     * platform value.
     */
    private void fetchPrices() {
        if (UserUtils.isLoggedIn()) {
            BoboApiManager.getInstance().getBobiPrice(
                    UserUtils.getUserId(), UserUtils.getLoginName(), "android",
                    new ResultCallback<QueryBoBiPrice>() {

                        @Override
                        public void onSuccess(QueryBoBiPrice price) {
                            priceList.clear();
                            // The response list replaces the field, so clearSelection and the
                            // click handler from here on work on the server's list; setData below
                            // points the adapter at the same list.
                            priceList = price.getResult();
                            // Preselecting the first package lets confirm work without a tap; an
                            // empty result leaves the previous desc, gold and productId untouched.
                            if (priceList.size() > 0) {
                                priceList.get(0).setSelect(true);
                                desc = priceList.get(0).getDesc();
                                gold = priceList.get(0).getGold();
                                productId = priceList.get(0).getProductId();
                            }
                            adapter.setData(priceList);
                            adapter.notifyDataSetChanged();
                            if (priceList.size() > 0) {
                                gold = priceList.get(0).getGold();
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // The grid keeps whatever it showed before; the message is both shown
                            // and logged.
                            showToast(msg);
                            Logger.error("BobiBuyActivity.requestBobiPrice() failed: " + msg);
                        }
                    });
        }
    }

    /**
     * Shows the balance as a large number followed by a small unit. For a total of 120 the text is
     * "120 播币" (6 characters): characters 0 to 3 get 25dp and 3 to 6 get 13dp.
     */
    private void fetchBalance() {
        if (UserUtils.isLoggedIn()) {
            BoboApiManager.getInstance().queryBobi(
                    UserUtils.getUserId(), UserUtils.getLoginName(), new ResultCallback<QueryBobi>() {

                        @Override
                        public void onSuccess(QueryBobi bobi) {

                            if (bobi != null) {
                                try {
                                    String total = bobi.getResult().getTotal() + " 播币";
                                    Spannable totalsp = new SpannableString(total);
                                    // The appended " 播币" is always three characters, so length
                                    // minus 3 is where the number ends.
                                    totalsp.setSpan(new AbsoluteSizeSpan(25, true), 0, total.length() - 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    totalsp.setSpan(new AbsoluteSizeSpan(13, true), total.length() - 3, total.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    tvBalanceValue.setText(totalsp);
                                } catch (final Exception e) {
                                    tvBalanceValue.setText("0  播币");
                                }

                                // The reward share is shown on its own line; tapping this view
                                // opens the Q&A dialog through onClick.
                                tvBalanceValue2.setText("其中奖励播币 " + bobi.getResult().getIntegralCount() + " 播币");
                            }
                        }

                        // A failed query leaves both balance views unchanged.
                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });
        }
    }

    /**
     * Saves an order for the current productId behind a progress dialog. On success it starts
     * BobiPayActivity with the order string, gold and desc, using request code 10001; that result
     * comes back in onActivityResult.
     */
    private void createOrder() {
        showDialog("正在创建订单，请稍候...");
        if (UserUtils.isLoggedIn()) {
            BoboApiManager.getInstance().saveOrder(
                    UserUtils.getUserId(), productId, "android",
                    new ResultCallback<SaveOrder>() {

                        @Override
                        public void onSuccess(SaveOrder order) {
                            dismissDialog();
                            // A response that reaches onSuccess can still be a rejected order, so
                            // its description is shown instead of moving on.
                            if (order.success()) {
                                orderStr = order.getResult();
                                BobiPayActivity.start(BobiBuyActivity.this, orderStr, gold, desc);
                            } else {
                                showToast(order.getDescription());
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            Logger.error("BobiBuyActivity.requestSaveOrder() failed:" + msg);
                            dismissDialog();
                            showToast(msg);
                        }
                    });
        }
    }

    /**
     * Clears the flag on every entry so the tapped item can be marked on its own.
     */
    private void clearSelection() {
        for (int i = 0; i < priceList.size(); i++) {
            priceList.get(i).setSelect(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bobi_buy;
    }

    @Override
    protected void initView() {
        // The title action opens the recharge record page in a WebView.
        ShareDialogUtils.initTitleBarWithAction(titleBar, "播币充值", new LTitleBar.TextAction("充值记录") {
            @Override
            public void onActionClick(View v) {
                WebViewActivity.openUrlWithTitle(BobiBuyActivity.this, Constants.RECHARGE_RECORD_URL, "充值记录");
            }
        }, this);
        titleBar.setLeftClickListener(v -> onBackPressed());
        // The adapter is created on the still-empty list; fetchPrices later swaps in the server
        // list through setData.
        adapter = new LCommonAdapter<QueryBoBiPrice.Result>(this, priceList, R.layout.item_bobi) {
            @Override
            public void convert(final int position, ViewHolder holder, final QueryBoBiPrice.Result result) {
                holder.setText(R.id.tv_number, "" + result.getDesc());
                holder.setText(R.id.tv_price, "￥" + result.getGold());
                ((TextView) holder.getView(R.id.tv_price)).setTextColor(
                        getResources().getColor(result.isSelect() ? R.color.white : R.color.color_23A7EF));
                ((TextView) holder.getView(R.id.tv_number)).setTextColor(
                        getResources().getColor(result.isSelect() ? R.color.white : R.color.color_23A7EF));
                ((ImageView) holder.getView(R.id.iv_bobi_choice)).setBackgroundResource(
                        result.isSelect() ? R.drawable.bg_bobi_selected : R.drawable.bg_bobi_unselect);
                // A tap copies this package's desc, gold and productId into the activity fields
                // and flags only this position. It then redraws the whole grid so the previous
                // selection loses its highlight.
                holder.getView(R.id.cl_view).setOnClickListener(v -> {
                    clearSelection();
                    desc = result.getDesc();
                    gold = result.getGold();
                    productId = result.getProductId();
                    priceList.get(position).setSelect(true);
                    notifyDataSetChanged();
                });
            }
        };
        // Both fetches run after the adapter exists, because the price callback calls
        // adapter.setData.
        gridView.setAdapter(adapter);
        fetchBalance();
        fetchPrices();
    }

    @Override
    protected void initData() {

    }

    /**
     * Handles the three views wired up in BobiBuyActivity_ViewBinding.
     */
    @OnClick({R.id.tv_pay_confirm, R.id.tv_balance_value2, R.id.tv_bobi_protocol})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_balance_value2:
                // With a null callback, both dialog buttons only dismiss it.
                showQaDialog(BobiBuyActivity.this, null);
                break;

            case R.id.tv_bobi_protocol:
                WebViewActivity.openUrlWithTitle(this, "http://media.example/agreement.html", "播币说明");
                break;

            case R.id.tv_pay_confirm:
                createOrder();
                break;
        }

    }

    @Override
    protected void onRetry2() {
    }

    /**
     * A RESULT_OK from a screen started here, which in this code means BobiPayActivity, is passed
     * up and closes this screen; other results keep it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The caller always sees RESULT_CANCELED when the user leaves with back.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }

    /**
     * Started for result with request code 1002, so the caller's onActivityResult learns whether a
     * payment completed.
     */
    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, BobiBuyActivity.class), 1002);
    }

    /**
     * Static so other screens can show the 播币 Q&A dialog. btn_ok dismisses and calls onShow,
     * btn_close dismisses and calls onHide, and callback may be null.
     */
    public static void showQaDialog(Activity context, ShowHideCallback callback) {
        LayoutInflater inflater = context.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.view_dialog_bobi_qas, null);
        Dialog dialog = DialogUtils.createDefaultScaleDialog(context, dialogView);
        dialog.show();
        dialogView.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            dialog.dismiss();
            if (null != callback) callback.onShow();
        });
        dialogView.findViewById(R.id.btn_close).setOnClickListener(v -> {
            dialog.dismiss();
            if (null != callback) callback.onHide();
        });
    }


}
