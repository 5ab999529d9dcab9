/*
 * Wires DLNABallView's onClick to iv_dlna_ball inside contentView through a debouncing listener,
 * which drops a second click that arrives too soon after the first.
 */
package cn.syterix.bobotv.ui.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syterix.bobotv.R;

public class DLNABallView_ViewBinding implements Unbinder {

    public DLNABallView_ViewBinding(DLNABallView view, View contentView) {

        Utils.findRequiredView(contentView, R.id.iv_dlna_ball, "method 'onClick'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        view.onClick(v);
                    }
                });

    }

    /**
     * Nothing is released, so the click listener stays attached.
     */
    @Override
    public void unbind() {
    }

}
