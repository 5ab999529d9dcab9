/*
 * Runs an Alipay payment for an order string and reports the result to a listener. pay stores the
 * listener and activity in the singleton, calls the blocking PayTask.payV2 on a new thread, and
 * posts the returned map to handler as a what-1 message. handleMessage wraps the map in PayResult2
 * and branches on its resultStatus. Success notifies the listener and finishes the activity with
 * RESULT_OK; pending confirmation shows a toast and finishes with RESULT_OK; anything else only
 * calls onError.
 */
package cn.syterix.bobotv.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.syterix.bobotv.utils.Logger;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class PayManager {

    private static PayManager instance = new PayManager();
    /**
     * Shared by all calls, so a second pay before the first returns sends the first result to the
     * newer activity and listener.
     */
    private Activity activity;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the singleton, and handleMessage runs there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A null map yields a PayResult2 with every field null, which falls through to
                    // the failure branch.
                    PayResult2 payResult = new PayResult2((Map<String, String>) msg.obj);
                    // 同步返回需要验证的信息
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else {
                        // “8000”代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        } else {
                            // 其他值就可以判断为支付失败
                            if (listener != null) {
                                // The activity stays open on failure. The message has the form
                                // resultStatus={X};memo={Y};result={Z}.
                                listener.onError(payResult.toString());
                            }
                        }
                    }
                    break;
            }
        }
    };
    private PayListener listener;

    public static PayManager getInstance() {
        return instance;
    }

    /**
     * payObject must be non-null. Only its orderInfo reaches Alipay; the other fields appear only
     * in the logged string.
     */
    public void pay(final Activity activity, PayObject payObject, PayListener listener) {
        this.listener = listener;
        Logger.error(payObject.toString());
        this.activity = activity;
        final String orderInfo = payObject.orderInfo;
        try {
            // payV2 blocks until the payment screen returns, so it runs off the calling thread and
            // hands its result back through handler.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(activity);
                    Map<String, String> result = alipay.payV2(orderInfo, true);

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e) {
            Logger.error(e.getLocalizedMessage());
        }
    }

    public interface PayListener {
        void onSuccess();

        void onError(String msg);
    }

    /**
     * This is an inner, non-static class, so instances are created through a PayManager, e.g.
     * PayManager.getInstance().new PayObject(orderInfo).
     */
    public class PayObject {
        public String productName;
        public String productDesc;
        public String productPrice;
        public String partnerId;
        public String alipaySeller;
        public String payReturnUrl;
        public String orderNumber;
        public String alipayPrivateKey;
        public String orderInfo;

        public PayObject(String orderInfo) {
            this.orderInfo = orderInfo;
        }

        @Override
        public String toString() {
            // pay logs this string, so the private key is printed as *** when set and as null
            // otherwise.
            return "PayObject{" +
                    "productName='" + productName + '\'' +
                    ", productDesc='" + productDesc + '\'' +
                    ", productPrice='" + productPrice + '\'' +
                    ", parterid='" + partnerId + '\'' +
                    ", alipayseller='" + alipaySeller + '\'' +
                    ", pay_returnurl='" + payReturnUrl + '\'' +
                    ", orderNumber='" + orderNumber + '\'' +
                    ", alipayPrivateKey='" + (alipayPrivateKey == null ? null : "***") + '\'' +
                    '}';
        }
    }

    public class PayResult2 {
        private String resultStatus;
        private String result;
        private String memo;

        /**
         * Copies only the three known keys. Other keys are ignored, and missing keys leave their
         * fields null.
         */
        public PayResult2(Map<String, String> rawResult) {
            if (rawResult == null) {
                return;
            }

            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult.get(key);
                }
            }
        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={"
                    + memo + "};result={" + result + "}";
        }

        public String getResult() {
            return result;
        }

        public String getResultStatus() {
            return resultStatus;
        }
    }
}
