/*
 * Binds the three views annotated with @BindView in AirPlayMovieActivity: each is looked up by id
 * in source and assigned to the target's field, after the base binding receives the source's
 * context. findRequiredViewAsType throws if an id is missing or the view has another type, naming
 * the field in the message.
 */
package cn.syterix.bobotv.ui.activity.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseActivity_ViewBinding;
import cn.syterix.bobotv.ui.view.AirPlayBottomView;
import cn.syterix.bobotv.ui.view.DLNABallView;

public class AirPlayMovieActivity_ViewBinding extends BaseActivity_ViewBinding {

    public AirPlayMovieActivity_ViewBinding(AirPlayMovieActivity target, View source) {
        super(target, source.getContext());
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
        target.airPlayBottomView = Utils.findRequiredViewAsType(source, R.id.view_iptv_bind_status, "field 'airPlayBottomView'", AirPlayBottomView.class);
        target.dlnaBallView = Utils.findRequiredViewAsType(source, R.id.dlna_ball, "field 'dlnaBallView'", DLNABallView.class);
    }
}
