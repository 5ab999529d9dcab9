/*
 * Handles the answer to a bind request made from BindIPTVDetailActivity. A successful response
 * hides the activity's redPackLayout and opens the red-pack dialog. An unsuccessful response keeps
 * the layout visible and toasts the server's result message. A transport failure is logged and,
 * when it carries text, toasted.
 */
package cn.syterix.bobotv.ui.activity.mine;

import android.view.View;

import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.iptv.resp.BaseResponse;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.ToastHelper;

class BindIPTVDetailCallback implements ResultCallback<BaseResponse> {
    /**
     * Held so the callbacks can reach the activity's package-visible redPackLayout and use it as
     * the context for dialogs and toasts.
     */
    final BindIPTVDetailActivity activity;

    BindIPTVDetailCallback(BindIPTVDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        activity.redPackLayout.setVisibility(baseResponse.isSuccess() ? View.GONE : View.VISIBLE);
        if (baseResponse.isSuccess()) {
            ShareDialogUtils.showRedPackDialog(activity, baseResponse, 10);
        } else {
            ToastHelper.showShortToast(activity, baseResponse.getResultMsg());
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        Logger.error(msg);
        // A null or empty message is only logged, so the user never sees a blank toast.
        if (!StringUtils.isEmpty(msg))
            ToastHelper.showShortToast(activity, msg);
    }
}
