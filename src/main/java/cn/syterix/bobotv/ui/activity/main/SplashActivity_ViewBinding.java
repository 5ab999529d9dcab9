/*
 * ButterKnife binding that finds the tv_jump view and forwards its clicks to
 * SplashActivity.onClick through a debouncing listener.
 */
package cn.syterix.bobotv.ui.activity.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseActivity_ViewBinding;

public class SplashActivity_ViewBinding extends BaseActivity_ViewBinding {
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        super(target, source.getContext());

        View view;
        // The string names the bound method in the error raised when the view is missing from the
        // layout.
        view = Utils.findRequiredView(source, R.id.tv_jump, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }
}
