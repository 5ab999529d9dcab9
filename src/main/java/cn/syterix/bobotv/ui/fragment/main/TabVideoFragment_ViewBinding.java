/*
 * Attaches the fragment's status bar, app bar image, tab layout, pager and two edge-arrow images
 * to its fields, then routes the three button clicks into one handler. Every lookup is required
 * and throws if its id is missing from the layout or, for typed lookups, if the view is of another
 * class.
 */
package cn.syterix.bobotv.ui.fragment.main;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.fragment.base.BaseFragment_ViewBinding;

import com.androidkun.xtablayout.XTabLayout;

public class TabVideoFragment_ViewBinding extends BaseFragment_ViewBinding {

    public TabVideoFragment_ViewBinding(final TabVideoFragment target, View source) {
        super(target, source.getContext());

        // Looked up without a type because the field is a plain View and needs no cast.
        target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
        target.appBarBackground = Utils.findRequiredViewAsType(source, R.id.img_app_bar, "field 'appBarBackground'", ImageView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", XTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.ivLeftBlock = Utils.findRequiredViewAsType(source, R.id.iv_left_block, "field 'ivLeftBlock'", ImageView.class);
        target.ivRightBlock = Utils.findRequiredViewAsType(source, R.id.iv_right_block, "field 'ivRightBlock'", ImageView.class);

        // All three buttons forward to the same onClick, which tells them apart by view id. The
        // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
        // still pending, so a fast double tap opens its screen once.
        Utils.findRequiredView(source, R.id.text_search, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        Utils.findRequiredView(source, R.id.image_history, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        Utils.findRequiredView(source, R.id.image_scan, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
    }


}
