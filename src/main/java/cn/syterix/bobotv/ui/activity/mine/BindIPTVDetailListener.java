/*
 * Reacts to the result of an unbind request started from BindIPTVDetailActivity. On success it
 * shows an "unbind succeeded" toast, sets RESULT_OK and finishes that activity; the returned
 * BindEntry is not read. On failure it only shows an "unbind failed" toast and leaves the screen
 * open.
 */
package cn.syterix.bobotv.ui.activity.mine;

import android.app.Activity;

import cn.syterix.bobotv.model.iptv.model.BindEntry;
import cn.syterix.bobotv.manager.StbBindManager;
import cn.syterix.bobotv.utils.ToastHelper;

class BindIPTVDetailListener implements StbBindManager.BindCallback {
    BindIPTVDetailListener(BindIPTVDetailActivity activity) {
        this.activity = activity;
    }

    private final BindIPTVDetailActivity activity;

    @Override
    public void onSuccess4(BindEntry result) {
        ToastHelper.showToast(activity, "解绑成功");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure4(String errMessage) {
        ToastHelper.showToast(activity, "解绑失败");
    }
}
