/*
 * Handles a BindCallback outcome for a BindEntryAdapter through its host fragment. Either way the
 * loading dialog is dismissed first; success then reloads the bindings and failure toasts the
 * message.
 */
package cn.syterix.bobotv.ui.adapter;

import cn.syterix.bobotv.manager.StbBindManager;
import cn.syterix.bobotv.model.iptv.model.BindEntry;

class SmartHomeRefreshCallback implements StbBindManager.BindCallback {

    final BindEntryAdapter entryAdapter;

    SmartHomeRefreshCallback(BindEntryAdapter entryAdapter) {
        this.entryAdapter = entryAdapter;
    }

    @Override
    public void onSuccess4(BindEntry bindEntry) {
        this.entryAdapter.adapter.fragment.dismissLoadingDialog();
        this.entryAdapter.adapter.fragment.loadBindings();
    }

    @Override
    public void onFailure4(String string2) {
        this.entryAdapter.adapter.fragment.dismissLoadingDialog();
        this.entryAdapter.adapter.fragment.showToast(string2);
    }
}
