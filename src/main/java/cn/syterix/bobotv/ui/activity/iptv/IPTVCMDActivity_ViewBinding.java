/*
 * Binds the views of IPTVCMDActivity. The constructor looks up the list and the floating ball by
 * id, failing if either is missing or of the wrong type, and routes clicks on the drop-down button
 * to target.onClick.
 */
package cn.syterix.bobotv.ui.activity.iptv;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseActivity_ViewBinding;
import cn.syterix.bobotv.ui.view.DLNABallView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class IPTVCMDActivity_ViewBinding  extends BaseActivity_ViewBinding {
    public IPTVCMDActivity_ViewBinding(IPTVCMDActivity target, View source) {
        super(target, source.getContext());
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
        target.dlnaBallView = Utils.findRequiredViewAsType(source, R.id.dlna_ball, "field 'dlnaBallView'", DLNABallView.class);
        // Repeated taps in quick succession are filtered out before onClick runs.
        Utils.findRequiredView(source, R.id.ib_drop_down, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

    }
}
