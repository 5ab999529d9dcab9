/*
 * Handles the result of an H5 lookup for one Items entry of a BbAdapter. A successful result opens
 * its realUrl in WebViewActivity with the adapter's context. Failures are only logged.
 */
package cn.syterix.bobotv.ui.adapter;

import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.home.Items;
import cn.syterix.bobotv.model.video.H5;
import cn.syterix.bobotv.ui.activity.main.WebViewActivity;
import cn.syterix.bobotv.utils.Logger;

class ItemH5OpenCallback implements ResultCallback<H5> {

    final BbAdapter handler;
    final Items items;

    ItemH5OpenCallback(BbAdapter handler, Items items) {
        this.handler = handler;
        this.items = items;
    }

    @Override
    public void onSuccess(H5 h5) {
        Logger.error(h5.toString());
        if (h5.isSuccess()) {
            // Title and type are read from the entry when the response arrives, not when the
            // callback is built.
            WebViewActivity.openUrlWithType(this.handler.context, h5.realUrl, this.items.getItemTitle(), this.items.getItemType());
        }
    }

    @Override
    public void onFailure(int n, String string2) {
        Logger.error("bobotv", n + " " + string2);
    }
}
