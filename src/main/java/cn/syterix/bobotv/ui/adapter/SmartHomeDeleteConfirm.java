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
        // Deletion is started from onShow, and onHide does nothing. The loading indicator appears
        // before the request and is hidden on both outcomes.
        this.entryAdapter.outer.host.showLoading("正在处理...");
        StbBindManager.getInstance().deleteBind(this.entry.getBindId(), new StbBindManager.BindCallback(){

            @Override
            public void onSuccess(BindEntry bindEntry) {
                // On success the toast is shown first, then the host's onBindDeleted runs.
                SmartHomeDeleteConfirm.this.entryAdapter.outer.host.hideLoading();
                SmartHomeDeleteConfirm.this.entryAdapter.outer.host.showToast("删除成功");
                SmartHomeDeleteConfirm.this.entryAdapter.outer.host.onBindDeleted();
            }

            @Override
            public void onFailure(String string2) {
                SmartHomeDeleteConfirm.this.entryAdapter.outer.host.hideLoading();
                SmartHomeDeleteConfirm.this.entryAdapter.outer.host.showToast(string2);
            }
        });
    }

    @Override
    public void onHide() {
    }
}
