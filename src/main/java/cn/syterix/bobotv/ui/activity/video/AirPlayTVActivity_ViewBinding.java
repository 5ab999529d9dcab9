/*
 * Binds AirPlayTVActivity's list, bottom status view and floating cast ball by id after the base
 * binding runs. A missing id or mismatched view type makes Utils.findRequiredViewAsType throw with
 * the quoted field name, so these ids must exist in the activity's layout.
 */
package cn.syterix.bobotv.ui.activity.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseActivity_ViewBinding;
import cn.syterix.bobotv.ui.view.AirPlayBottomView;
import cn.syterix.bobotv.ui.view.DLNABallView;

public class AirPlayTVActivity_ViewBinding extends BaseActivity_ViewBinding {
    public AirPlayTVActivity_ViewBinding(AirPlayTVActivity activity, View view) {
        super(activity, view.getContext());

        activity.recyclerView = Utils.findRequiredViewAsType(view, R.id.rv_list,"field 'recyclerView'", RecyclerView.class);
        activity.airPlayBottomView = Utils.findRequiredViewAsType(view, R.id.view_iptv_bind_status, "field 'airPlayBottomView'", AirPlayBottomView.class);
        activity.dlnaBallView = Utils.findRequiredViewAsType(view, R.id.dlna_ball,"field 'dlnaBallView'", DLNABallView.class);
    }
}
