/*
 * Reacts to the outcome of a bind request from a BindEntryAdapter, reaching the hosting fragment
 * through entryAdapter.adapter.fragment. Both outcomes first dismiss the loading dialog. Success
 * then reloads the bindings, and failure shows the returned message as a toast.
 */
package cn.syterix.bobotv.ui.adapter;

import cn.syterix.bobotv.manager.StbBindManager;
import cn.syterix.bobotv.model.iptv.model.BindEntry;

class SmartHomeBindCallback implements StbBindManager.BindCallback {

    final BindEntryAdapter entryAdapter;

    SmartHomeBindCallback(BindEntryAdapter entryAdapter) {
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
