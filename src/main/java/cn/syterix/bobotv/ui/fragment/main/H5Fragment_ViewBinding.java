/*
 * Binds the title bar and bridge web view of H5Fragment's layout into its fields; the base binding
 * is built first with the fragment and context.
 */
package cn.syterix.bobotv.ui.fragment.main;

import android.view.View;

import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.fragment.base.BaseFragment_ViewBinding;
import cn.syterix.bobotv.ui.widget.LTitleBar;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class H5Fragment_ViewBinding extends BaseFragment_ViewBinding {

    public H5Fragment_ViewBinding(H5Fragment fragment, View view) {
        super(fragment, view.getContext());

        // A missing id or a view of another class makes the lookup fail here rather than later in
        // prepareViews.
        fragment.titleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", LTitleBar.class);
        fragment.webview = Utils.findRequiredViewAsType(view, R.id.webView, "field 'webview'", BridgeWebView.class);
    }

}
