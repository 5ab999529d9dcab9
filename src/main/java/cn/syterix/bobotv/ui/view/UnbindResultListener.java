/*
 * Handles the result of an unbind started by UnbindAction. It reaches the exchange view, its
 * context and the capture flag through the action it holds, so it needs no state of its own.
 */
package cn.syterix.bobotv.ui.view;

import android.app.Activity;

import cn.syterix.bobotv.manager.StbBindManager;
import cn.syterix.bobotv.model.iptv.model.BindEntry;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.ToastHelper;

class UnbindResultListener implements StbBindManager.BindCallback
{
    final UnbindAction action;

    UnbindResultListener(UnbindAction unbindAction)
    {
        action = unbindAction;
    }

    @Override
    public void onSuccess4(BindEntry entry)
    {
        // 解绑成功后刷新绑定列表,如果传入解绑后开启新设备投屏参数为true,则继续开启新的设备截屏投屏
        action.exchangeView.queryBindList();
        if (action.openCaptureAfter)
        {
            ShareDialogUtils.openCaptureWithPermission((Activity) action.exchangeView.ctx);
        }
    }

    @Override
    public void onFailure4(String errMsg)
    {
        // Unlike the view's own failure handlers, this shows the server message as is, with no
        // default text when it is empty.
        ToastHelper.showToast(action.exchangeView.ctx, errMsg);
    }
}
