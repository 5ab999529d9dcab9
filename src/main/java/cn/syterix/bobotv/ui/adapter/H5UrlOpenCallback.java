/*
 * Handles the result of an H5 lookup for a BbAdapter. When the result reports success, its realUrl
 * is opened in WebViewActivity with the adapter's context and the title and type captured at
 * construction. Failures are only logged.
 */
package cn.syterix.bobotv.ui.adapter;

import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.video.H5;
import cn.syterix.bobotv.ui.activity.main.WebViewActivity;
import cn.syterix.bobotv.utils.Logger;

class H5UrlOpenCallback implements ResultCallback<H5> {

    final BbAdapter handler;
    final String title;
    final String type;

    H5UrlOpenCallback(BbAdapter handler, String string2, String string3) {
        this.handler = handler;
        this.title = string2;
        this.type = string3;
    }

    @Override
    public void onSuccess(H5 h5) {
        // Every response is logged before the success check, including ones that open nothing.
        Logger.error(h5.toString());
        if (h5.isSuccess()) {
            WebViewActivity.openUrlWithType(this.handler.context, h5.realUrl, this.title, this.type);
        }
    }

    @Override
    public void onFailure(int n, String string2) {
        Logger.error("bobotv", n + " " + string2);
    }
}
