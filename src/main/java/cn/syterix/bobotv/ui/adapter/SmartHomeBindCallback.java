package cn.syterix.bobotv.ui.adapter;

import cn.syterix.bobotv.manager.StbBindManager;
import cn.syterix.bobotv.model.iptv.model.BindEntry;

class SmartHomeBindCallback implements StbBindManager.BindCallback {

    final BindEntryAdapter entryAdapter;

    SmartHomeBindCallback(BindEntryAdapter entryAdapter) {
        this.entryAdapter = entryAdapter;
    }

    @Override
    public void onSuccess(BindEntry bindEntry) {
        // Loading is hidden on both outcomes. Success reloads the bind list; failure shows the
        // returned message as a toast.
        this.entryAdapter.outer.host.hideLoading();
        this.entryAdapter.outer.host.refreshBindList();
    }

    @Override
    public void onFailure(String string2) {
        this.entryAdapter.outer.host.hideLoading();
        this.entryAdapter.outer.host.showToast(string2);
    }
}
