/*
 * Handles the result of a Biz request for a BbAdapter. A non-empty area list is handed back to the
 * adapter, and a failure is logged with its code and message.
 */
package cn.syterix.bobotv.ui.adapter;

import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.home.AreaDatas;
import cn.syterix.bobotv.model.home.Biz;
import cn.syterix.bobotv.utils.Logger;

import java.util.List;

class AreaDataCallback implements ResultCallback<Biz> {

    final BbAdapter handler;
    final int position;

    AreaDataCallback(BbAdapter handler, int n) {
        this.handler = handler;
        this.position = n;
    }

    @Override
    public void onSuccess(Biz biz) {
        // The position is stored before the list is checked. An empty or null list still changes
        // the adapter's scroll position, but no area update follows.
        this.handler.scrollPosition = this.position;
        List<AreaDatas> list = biz.getAreaDatas();
        if (list != null && list.size() > 0) {
            this.handler.updateAreas(true, list);
        }
    }

    @Override
    public void onFailure(int n, String string2) {
        Logger.error("bobotv", n + " " + string2);
    }
}
