/*
 * Deletes one binding when its confirmation is shown. onShow puts up a loading dialog on the host
 * fragment and asks StbBindManager to delete the entry by its bind id, handling the reply in an
 * inner BindCallback. Both outcomes dismiss the dialog. Success then confirms with a toast and
 * reloads the bindings, while failure toasts the returned message. onHide does nothing.
 */
package cn.syterix.bobotv.ui.adapter;

import cn.syterix.bobotv.callback.ShowHideCallback;
import cn.syterix.bobotv.manager.StbBindManager;
import cn.syterix.bobotv.model.iptv.model.BindEntry;

class SmartHomeDeleteConfirm implements ShowHideCallback {

    final BindEntryAdapter entryAdapter;
    final BindEntry entry;

    SmartHomeDeleteConfirm(BindEntryAdapter entryAdapter, BindEntry bindEntry) {
        this.entryAdapter = entryAdapter;
        this.entry = bindEntry;
    }

    @Override
    public void onShow() {
        this.entryAdapter.adapter.fragment.showLoadingDialog("正在处理...");
        // The dialog is shown before the request so it stays up while deleteBind runs. Each
        // outcome below dismisses it.
        StbBindManager.getInstance().deleteBind(this.entry.getBindId(), new StbBindManager.BindCallback(){

            @Override
            public void onSuccess4(BindEntry bindEntry) {
                // On success the toast is shown first, then the host's loadBindings runs.
                SmartHomeDeleteConfirm.this.entryAdapter.adapter.fragment.dismissLoadingDialog();
                SmartHomeDeleteConfirm.this.entryAdapter.adapter.fragment.showToast("删除成功");
                SmartHomeDeleteConfirm.this.entryAdapter.adapter.fragment.loadBindings();
            }

            @Override
            public void onFailure4(String string2) {
                SmartHomeDeleteConfirm.this.entryAdapter.adapter.fragment.dismissLoadingDialog();
                SmartHomeDeleteConfirm.this.entryAdapter.adapter.fragment.showToast(string2);
            }
        });
    }

    @Override
    public void onHide() {
    }
}
