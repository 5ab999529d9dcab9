package cn.syterix.bobotv.ui.adapter;

import cn.syterix.bobotv.manager.StbBindManager;
import cn.syterix.bobotv.model.iptv.model.BindEntry;

class SmartHomeRefreshCallback implements StbBindManager.BindCallback {

    final BindEntryAdapter entryAdapter;

    SmartHomeRefreshCallback(BindEntryAdapter entryAdapter) {
        this.entryAdapter = entryAdapter;
    }

    @Override
    public void onSuccess(BindEntry bindEntry) {
        // Same handling as the bind callback: hide loading first, then reload the list on success
        // or toast the message on failure.
        this.entryAdapter.outer.host.hideLoading();
        this.entryAdapter.outer.host.refreshBindList();
    }

    @Override
    public void onFailure(String string2) {
        this.entryAdapter.outer.host.hideLoading();
        this.entryAdapter.outer.host.showToast(string2);
    }
}
