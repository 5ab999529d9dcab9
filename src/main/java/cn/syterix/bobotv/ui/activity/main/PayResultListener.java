/*
 * Forwards payment results from PayManager to the activity as toasts: any error, whatever its
 * message, shows "支付取消", and success shows "支付成功".
 */
package cn.syterix.bobotv.ui.activity.main;

import cn.syterix.bobotv.manager.PayManager;

class PayResultListener implements PayManager.PayListener {
    final WebViewActivity activity;

    PayResultListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String msg) {
        activity.showToast("支付取消");
    }

    @Override
    public void onSuccess() {
        activity.showToast("支付成功");
    }
}
