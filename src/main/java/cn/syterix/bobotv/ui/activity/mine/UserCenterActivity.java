/*
 * Lets the user pick a product from a three-column grid loaded from the server and pay for it in
 * one of two ways. onCreate first finds the views, then requests the product list; the response
 * fills the adapter and preselects the first product. Tapping a pay-type panel switches payType
 * and the price panel shown, and selectProduct refills that panel for the current product. Confirm
 * opens PayActivity for payType 1, or for payType 2 chains two signed POSTs: create an order, then
 * pay it with points. Every request signs a '$'-joined string built from the same fields it sends.
 */
package cn.syterix.bobotv.ui.activity.mine;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.cache.NetCacheCallback;
import cn.syterix.bobotv.model.order.Order;
import cn.syterix.bobotv.model.order.OrderJson;
import cn.syterix.bobotv.model.order.ScorePay;
import cn.syterix.bobotv.model.order.ScorePayJson;
import cn.syterix.bobotv.model.video.ProductJson;
import cn.syterix.bobotv.model.video.ProductList;
import cn.syterix.bobotv.ui.activity.base.BaseRecyclerAdapter;
import cn.syterix.bobotv.ui.activity.base.BaseUI;
import cn.syterix.bobotv.ui.adapter.ProductAdapter;
import cn.syterix.bobotv.ui.widget.LTitleBar;
import cn.syterix.bobotv.utils.Constants;
import cn.syterix.bobotv.utils.DensityUtils;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.SignUtils;
import cn.syterix.bobotv.utils.UserUtils;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import java.util.List;

/**
 * VIP
 */
public class UserCenterActivity extends BaseUI implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Values of payType; ALI_PAY hands payment to PayActivity, CHINATEL pays by points through
     * createOrder and payByScore.
     */
    private static final int PAY_TYPE_ALI_PAY = 1;
    private static final int PAY_TYPE_CHINATEL = 2;
    private RecyclerView recyclerView;
    private ProductAdapter adapter;
    private List<ProductList.ObjectBean.ListBean> productList;
    private TextView originalPriceText;
    private TextView discountPriceText;
    private TextView amountText;
    private TextView accountText;
    private TextView scoreText;
    private LinearLayout payShowLayout;
    private LinearLayout payShowLayout2;
    private RelativeLayout aliPayLayout;
    private RelativeLayout chinaTelLayout;
    /**
     * Chosen by the pay-type panels; selectProduct and the confirm button branch on it.
     */
    private int payType = PAY_TYPE_ALI_PAY;
    /**
     * Set only by selectProduct; null until the product list has loaded.
     */
    private ProductList.ObjectBean.ListBean selectedProduct;
    private Button confirmButton;
    private Order order;
    private LTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews4();
        initViews();
    }

    public void initViews4() {
        setContentView(R.layout.activity_openvip);
        recyclerView = findViewById(R.id.recyclerView);
        // Three items per row; the decoration below relies on this span count to find the last
        // column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                RecyclerView.LayoutManager mLayoutManager = parent.getLayoutManager();
                if (mLayoutManager instanceof GridLayoutManager) {
                    int span = ((GridLayoutManager) mLayoutManager).getSpanCount();
                    // The last column gets no right gap. With span 3, positions 2, 5 and 8 give
                    // (pos + 1) % 3 == 0 and get 0, while 0, 1, 3 and 4 get 10dp. The pos != 0
                    // test only matters for a span of 1, where position 0 keeps its gap.
                    if ((parent.getChildLayoutPosition(view) + 1) % span == 0 && parent.getChildLayoutPosition(view) != 0) {
                        outRect.right = 0;
                    } else {
                        outRect.right = DensityUtils.dp2px(UserCenterActivity.this, 10.0F);
                    }
                }
            }
        });
        titleBar = findViewById(R.id.title_bar);
        aliPayLayout = findViewById(R.id.layout_aplipay);
        chinaTelLayout = findViewById(R.id.layout_chinatel);
        payShowLayout = findViewById(R.id.layout_pay_show);
        payShowLayout2 = findViewById(R.id.layout_pay_show2);
        originalPriceText = findViewById(R.id.text_pay_oriprice);
        discountPriceText = findViewById(R.id.text_pay_disprice);
        amountText = findViewById(R.id.text_pay_amount);
        accountText = findViewById(R.id.text_pay_account);
        scoreText = findViewById(R.id.text_pay_score);

        confirmButton = findViewById(R.id.btn_pay_conform);
        // Created here but attached to the RecyclerView only after the product list arrives.
        adapter = new ProductAdapter();
        aliPayLayout.setOnClickListener(this);
        chinaTelLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public void initViews() {
        ShareDialogUtils.initTitleBar(titleBar, "会员中心", this);
        ProductJson productJson = new ProductJson();
        // The times value goes into both the sign and the "times" param, so the server can rebuild
        // the same signed string.
        productJson.times = System.currentTimeMillis();
        productJson.platform = 2;
        productJson.token = "sys_token";
        // Signed string is token, times and a fixed suffix joined by '$', with the same token and
        // times that are sent as params.
        productJson.sign = SignUtils.sign("sys_token" + "$" + productJson.times + "$" + "123456");
        com.zhy.http.okhttp.builder.OkHttpRequestBuilder requestBuilder = OkHttpUtils.post();
        requestBuilder.url(Constants.PRODUCT_LIST_URL);
        ((com.zhy.http.okhttp.builder.PostFormBuilder) requestBuilder)
                .addParams("times", productJson.times + "")
                .addParams("platform", productJson.platform + "")
                .addParams("token", productJson.token + "")
                .addParams("sign", productJson.sign + "")
                .build().execute(new NetCacheCallback() {

            @Override
            public void handleError(Call call, Exception e, int i) {
                Toast.makeText(UserCenterActivity.this, "获取产品信息出错!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void handleResponse(String response, int i) {
                // When success is false nothing is shown and the grid stays empty.
                ProductList productList = new Gson().fromJson(response, ProductList.class);
                if (productList.success) {
                    UserCenterActivity.this.productList = productList.object.list;
                    recyclerView.setAdapter(adapter);
                    adapter.setDatas(UserCenterActivity.this.productList);
                    adapter.setOnItemClickListener(UserCenterActivity.this);
                    // Preselects the first product so the price panel is filled before any tap.
                    selectProduct(UserCenterActivity.this.productList.get(0));

                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_aplipay:
                payType = PAY_TYPE_ALI_PAY;
                aliPayLayout.setBackgroundResource(R.drawable.bg_edittext_blue);
                chinaTelLayout.setBackgroundResource(R.drawable.bg_edittext_white);
                payShowLayout.setVisibility(View.VISIBLE);
                payShowLayout2.setVisibility(View.GONE);
                // Rerunning selectProduct refills the now-visible money panel for the product
                // already chosen.
                selectProduct(selectedProduct);
                break;
            case R.id.layout_chinatel:
                String mobie = UserUtils.getUserObject().mobie;
                // With no mobie on the user object the tap does nothing, so points payment can't
                // be chosen without a number.
                if (TextUtils.isEmpty(UserUtils.getUserObject().mobie)) {

                } else {
                    payType = PAY_TYPE_CHINATEL;
                    chinaTelLayout.setBackgroundResource(R.drawable.bg_edittext_blue);
                    aliPayLayout.setBackgroundResource(R.drawable.bg_edittext_white);
                    payShowLayout2.setVisibility(View.VISIBLE);
                    payShowLayout.setVisibility(View.GONE);
                    // Refills the points panel, which shows the price times 100 and the account
                    // number.
                    selectProduct(selectedProduct);
                }
                break;
            case R.id.btn_pay_conform:
                // Only the points route creates the order here; for the other route PayActivity is
                // given the product id.
                if (payType == PAY_TYPE_CHINATEL) {
                    createOrder();
                } else {
                    goToPay();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Creates an order for the selected product, then pays it by points in the response callback,
     * so payByScore always runs after the order id is known.
     */
    private void createOrder() {
        // String.valueOf turns a null reference into "null", not "".
        String productId = String.valueOf(selectedProduct.id);
        if (TextUtils.isEmpty(productId)) {
            Toast.makeText(this, "订单出错!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        OrderJson request = new OrderJson();
        request.userid = UserUtils.getUserId();
        request.platform = "2";
        request.productid = productId;
        request.times = System.currentTimeMillis();
        request.token = "sys_token";

        // Field order in the signed string is userid, productid, token, times, then the suffix,
        // which is not the order the params are added in.
        final String userOrderSign =
                request.userid + "$" + productId + "$" + request.token + "$" + request.times + "$" + "123456";

        request.sign = SignUtils.sign(userOrderSign);

        com.zhy.http.okhttp.builder.OkHttpRequestBuilder requestBuilder = OkHttpUtils.post();
        requestBuilder.url(Constants.CREATE_ORDER_URL);
        ((com.zhy.http.okhttp.builder.PostFormBuilder) requestBuilder)
                .addParams("userid", request.userid)
                .addParams("platform", request.platform + "")
                .addParams("productid", request.productid)
                .addParams("times", request.times + "")
                .addParams("token", request.token)
                .addParams("sign", request.sign)
                .build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String response, int i) {
                // The new order is kept in the field, and its object.id becomes the order id for
                // points payment.
                order = new Gson().fromJson(response, Order.class);
                String orderId = String.valueOf(order.object.id);
                payByScore(orderId);
            }
        });
    }

    private void goToPay() {
        PayActivity.start2(this, selectedProduct.id + "");
    }

    /**
     * A null argument is ignored, so pay-type taps before the list loads only change the
     * highlight.
     */
    public void selectProduct(ProductList.ObjectBean.ListBean product) {
        if (product == null) {
            return;
        }
        this.selectedProduct = product;
        if (payType == PAY_TYPE_ALI_PAY) {
            originalPriceText.setText(product.marketprice + "元");
            amountText.setText(product.price + "元");
            // Discount is marketprice minus price as floats; marketprice 30 and price 20 show
            // "-10.0元".
            discountPriceText.setText("-" + (Float.valueOf(product.marketprice) - Float.valueOf(product.price)) + "元");
        } else {
            // Points are price times 100, e.g. price 20 shows "-2000.0".
            scoreText.setText("-" + Float.valueOf(product.price) * 100.0F);
            accountText.setText(UserUtils.getUserObject().mobie + "");
        }
    }

    /**
     * Pays an existing order by points, sending the user's mobie as the adsl param.
     */
    private void payByScore(String orderid) {
        ScorePayJson scorePayJson = new ScorePayJson();
        scorePayJson.orderid = orderid;
        scorePayJson.adsl = UserUtils.getUserObject().mobie;
        scorePayJson.platform = "2";
        scorePayJson.token = "sys_token";
        scorePayJson.times = System.currentTimeMillis();
        // Signed string here is orderid, token, times and the suffix.
        scorePayJson.sign = SignUtils.sign(orderid + "$" + scorePayJson.token + "$" + scorePayJson.times + "$" + "123456");

        com.zhy.http.okhttp.builder.OkHttpRequestBuilder requestBuilder = OkHttpUtils.post();
        requestBuilder.url(Constants.SCORE_PAY_URL);
        ((com.zhy.http.okhttp.builder.PostFormBuilder) requestBuilder)
                .addParams("orderid", scorePayJson.orderid)
                .addParams("adsl", scorePayJson.adsl)
                .addParams("platform", scorePayJson.platform + "")
                .addParams("token", scorePayJson.token)
                .addParams("times", scorePayJson.times + "")
                .addParams("sign", scorePayJson.sign)
                .build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Toast.makeText(UserCenterActivity.this, "积分支付失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int i) {
                ScorePay scorePay = new Gson().fromJson(response, ScorePay.class);
                // Either flag counts as success, and the screen then closes; otherwise the
                // server's errorinfo is toasted.
                if (scorePay.breturn || scorePay.success) {
                    Toast.makeText(UserCenterActivity.this, "积分支付成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(UserCenterActivity.this, scorePay.errorinfo, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onItemClick(int position, Object data) {
        // The adapter's selectedIndex drives the highlight, and notifyDataSetChanged redraws every
        // item so the old highlight clears.
        adapter.selectedIndex = position;
        adapter.notifyDataSetChanged();
        selectProduct(productList.get(position));
    }
}
