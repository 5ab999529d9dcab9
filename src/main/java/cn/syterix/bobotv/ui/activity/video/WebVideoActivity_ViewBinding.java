/*
 * Binds WebVideoActivity's titleBar and webView fields from the source view by id, after the base
 * binding runs. Each lookup is required, so ButterKnife throws if a view is missing or has the
 * wrong type.
 */
package cn.syterix.bobotv.ui.activity.video;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseActivity_ViewBinding;
import cn.syterix.bobotv.ui.widget.LTitleBar;

public class WebVideoActivity_ViewBinding extends BaseActivity_ViewBinding {
    public WebVideoActivity_ViewBinding(WebVideoActivity target, View source) {
        super(target, source.getContext());
        // The quoted field description is used only in the error message when the lookup fails.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", LTitleBar.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    }
}
