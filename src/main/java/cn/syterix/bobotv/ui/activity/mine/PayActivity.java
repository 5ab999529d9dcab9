/*
 * Runs a single Alipay purchase. onCreate binds the views, disables the pay button and calls
 * loadOrder, which posts a signed create-order request; on an accepted reply it shows the product
 * name and price and enables the button. A tap on the button calls initViews, which fetches the
 * system config and builds the order string from the displayed texts, the order and the config. It
 * signs that string with the config's key and hands the result to PayTask on a worker thread.
 * PayTask's outcome returns to the main thread through mHandler as message 1. The order field is
 * the shared state: loadOrder sets it, and initViews and buildOrderInfo read it.
 */
package cn.syterix.bobotv.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.cache.NetCacheCallback;
import cn.syterix.bobotv.model.order.Order;
import cn.syterix.bobotv.model.order.PayResult;
import cn.syterix.bobotv.model.video.SystemConfig;
import cn.syterix.bobotv.ui.activity.base.BaseUI;
import cn.syterix.bobotv.utils.Constants;
import cn.syterix.bobotv.utils.RsaSigner;
import cn.syterix.bobotv.utils.SignUtils;
import cn.syterix.bobotv.utils.UserUtils;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/*支付页*/
public class PayActivity extends BaseUI implements View.OnClickListener{

    /**
     * Both are filled in loadOrder. productId comes from the "product_id" extra that start2 puts
     * in the intent.
     */
    private String userId, productId;
    /**
     * Stays null until the create-order reply is parsed. The pay button is enabled only when that
     * reply has breturn true, and the click path dereferences order.object, so it depends on this.
     */
    private Order order;
    private TextView payButton, subjectView, bodyView, priceView;
    /**
     * Created with no explicit Looper while the activity is constructed on the main thread, so
     * handleMessage runs there and may show toasts and start activities. The pay thread posts its
     * result here instead of touching the UI.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj is the string returned by PayTask.pay. PayResult separates its
                    // status code from its result text.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only status "9000" is treated as paid and opens UserCenterActivity. "8000"
                    // only shows a toast saying the result is being confirmed, and any other
                    // status produces no feedback.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(PayActivity.this,UserCenterActivity.class));
                    }else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(PayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        };
    };

    private void loadOrder() {
        // Without a product id there is nothing to order, so the screen closes at once.
        productId = getIntent().getStringExtra("product_id");
        if (TextUtils.isEmpty(productId)) {
            Toast.makeText(this, "订单出错!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        userId = UserUtils.getUserId();
        String token = "sys_token";
        String times = System.currentTimeMillis() + "";
        // The signed string joins userId, productId, token, times and a constant with "$". The
        // same token and times are also sent as form fields next to sign. Because times is the
        // current millisecond clock, each request signs a different string.
        String productidParams = userId+"$"+productId+"$"+ token +"$"+times+"$"+123456;
        String sign = SignUtils.sign(productidParams);
        com.zhy.http.okhttp.builder.OkHttpRequestBuilder requestBuilder = OkHttpUtils.post();
        requestBuilder.url(Constants.URL_CREATE_ORDER);
        // OkHttpUtils.post() returns a PostFormBuilder. The cast gives access to addParams after
        // url was set through the base type.
        com.zhy.http.okhttp.builder.PostFormBuilder formBuilder = (com.zhy.http.okhttp.builder.PostFormBuilder) requestBuilder;
        formBuilder.addParams("userid", userId);
        formBuilder.addParams("platform", "2");
        formBuilder.addParams("productid", productId);
        formBuilder.addParams("times", times);
        formBuilder.addParams("token", token);
        formBuilder.addParams("sign", sign);
        formBuilder.build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback(){
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        order = gson.fromJson(response, Order.class);
                        // breturn chooses between filling the product views and showing the
                        // server's errorinfo. In the error case the button stays disabled, so
                        // payment cannot start.
                        if (order.breturn) {
                            subjectView.setText("播播" + order.object.productname);
                            bodyView.setText("支付宝线上支付");
                            priceView.setText(order.object.price+"");
                            // This is the only place the button is enabled, which keeps the pay
                            // path unreachable until order holds a valid object.
                            payButton.setEnabled(true);
                        } else {
                            Toast.makeText(PayActivity.this, order.errorinfo + "", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call request, Exception error, int id) {

                    }


                });
    }

    public void pay(View v) {
    }

    /**
     * Called from the pay button, not during setup. It requests the system config, signing token
     * and times the same way loadOrder does, then builds, signs and launches the Alipay payment
     * from the reply.
     */
    public void initViews() {
        String token = "sys_token";
        String times = System.currentTimeMillis() + "";
        String productidParams = token + "$"+times+"$123456";
        String sign = SignUtils.sign(productidParams);
        com.zhy.http.okhttp.builder.OkHttpRequestBuilder requestBuilder = OkHttpUtils.post();
        requestBuilder.url(Constants.URL_SYSTEM_CONFIG);
        com.zhy.http.okhttp.builder.PostFormBuilder formBuilder = (com.zhy.http.okhttp.builder.PostFormBuilder) requestBuilder;
        formBuilder.addParams("platform", "2");
        formBuilder.addParams("token", token);
        formBuilder.addParams("times", times);
        formBuilder.addParams("sign", sign);
        formBuilder.build()
                .execute(new NetCacheCallback(){
                          @Override
                          public void handleResponse(String response, int id) {
                              SystemConfig config = new Gson().fromJson(response, SystemConfig.class);
                              if (config.breturn) {
                                  // Subject and body are read back from the TextViews that
                                  // loadOrder filled, and the price comes from order, so this
                                  // depends on loadOrder having succeeded.
                                  String orderInfo = buildOrderInfo(subjectView.getText().toString(),
                                          bodyView.getText().toString(),
                                          order.object.price + "",
                                          config.object.parterid,
                                          config.object.alipayseller,
                                          config.object.pay_returnurl);
                                  // Signs with RSA-SHA1, using the private key that arrives in the
                                  // config reply.
                                  String sign = sign(orderInfo, config.object.alipayprivateKey);
                                  try {
                                      // The signature is URL-encoded because it is embedded in the
                                      // query-style payInfo string. UTF-8 is a charset every Java
                                      // platform must support, so the catch block is not expected
                                      // to run.
                                      sign = URLEncoder.encode(sign, "UTF-8");
                                  } catch (UnsupportedEncodingException e) {
                                      e.printStackTrace();
                                  }
                                  // The result has the form
                                  // partner="…"&…&return_url="m.alipay.com"&sign="<encoded>"&sign_type="RSA".
                                  final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
                                  Runnable payRunnable = new Runnable() {
                                      @Override
                                      public void run() {
                                          // PayTask.pay blocks until the payment flow ends, which
                                          // is why it runs on its own thread instead of the
                                          // network callback's.
                                          PayTask alipay = new PayTask(PayActivity.this);
                                          String result = alipay.pay(payInfo, true);
                                          Message msg = new Message();
                                          // The value 1 matches the only case that mHandler
                                          // handles.
                                          msg.what = 1;
                                          msg.obj = result;
                                          mHandler.sendMessage(msg);
                                      }
                                  };
                                  Thread payThread = new Thread(payRunnable);
                                  payThread.start();
                              }
                          }

                          @Override
                          public void handleError(Call request, Exception error, int id) {

                          }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                initViews();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        payButton = (Button) findViewById(R.id.btn_pay);
        subjectView = (TextView) findViewById(R.id.product_subject);
        bodyView = (TextView) findViewById(R.id.product_body);
        priceView = (TextView) findViewById(R.id.product_price);
        // Disabled until loadOrder gets an accepted order.
        payButton.setEnabled(false);
        payButton.setOnClickListener(this);
        loadOrder();
    }

    /**
     * Callers use this method to open the screen for a product. It stores the id under
     * "product_id", the key that loadOrder reads.
     */
    public static void start2(Activity context, String product_id) {
        Intent starter = new Intent(context, PayActivity.class);
        starter.putExtra("product_id", product_id);
        context.startActivity(starter);
    }

    /**
     * create the order info. 创建订单信息
     *
     */
    public String buildOrderInfo(String subject, String body, String price,String partner,String seller,String notify_url) {

        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + partner + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + seller + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + order.object.ordernumber + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + notify_url + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间：30分钟
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";
        // Each value is wrapped in double quotes and the pairs are joined with "&". out_trade_no
        // is taken from order, so this method is valid only after the order has loaded. With
        // partner P and seller S, the string starts partner="P"&seller_id="S".
        return orderInfo;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content
     *          待签名订单信息
     */
    public String sign(String content,String key) {
        // Delegates to RsaSigner with the key passed in. The "RSA" label from getSignType is
        // appended after this signature in payInfo.
        return RsaSigner.signRsaSha1(content, key);
    }

    /**
     * get the sign type we use. 获取签名方式
     *
     */
    public String getSignType() {
        // This is the last pair in payInfo, after the sign pair.
        return "sign_type=\"RSA\"";
    }

}
