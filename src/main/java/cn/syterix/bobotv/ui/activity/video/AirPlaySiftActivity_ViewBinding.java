/*
 * Wires the sift screen's views into AirPlaySiftActivity. The base binding is built first from the
 * activity and the root view's context, then each required view is looked up by id and cast into
 * the matching activity field. Utils.findRequiredViewAsType throws an exception naming the field
 * when an id is missing from the layout or the view has a different type, so layout ids and field
 * types must change together.
 */
package cn.syterix.bobotv.ui.activity.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseActivity_ViewBinding;
import cn.syterix.bobotv.ui.view.DLNABallView;
import cn.syterix.bobotv.ui.widget.LTitleBar;
import cn.syterix.bobotv.ui.widget.refreshLayout.PullRefreshLayout;

import pl.droidsonroids.gif.GifImageView;

public class AirPlaySiftActivity_ViewBinding extends BaseActivity_ViewBinding {
    public AirPlaySiftActivity_ViewBinding(AirPlaySiftActivity activity, View view) {
        super(activity, view.getContext());

        // The quoted field names appear only in that exception text, so renaming a field means
        // updating its string by hand to keep the message accurate.
        activity.titleBar = Utils.findRequiredViewAsType(view, R.id.title_bar,"field 'titleBar'", LTitleBar.class);
        activity.llSiftCondition = Utils.findRequiredViewAsType(view, R.id.ll_sift_condition, "field 'llSiftCondition'", LinearLayout.class);
        activity.tvSiftCondition = Utils.findRequiredViewAsType(view, R.id.tv_sift_condition, "field 'tvSiftCondition'", TextView.class);
        activity.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.id_swipe_ly, "field 'swipeRefreshLayout'", PullRefreshLayout.class);
        activity.rvSift = Utils.findRequiredViewAsType(view, R.id.sift_recyclerView, "field 'rvSift'", RecyclerView.class);
        activity.rvSiftList = Utils.findRequiredViewAsType(view, R.id.sift_list_recyclerView, "field 'rvSiftList'", RecyclerView.class);
        activity.ivLoading = Utils.findRequiredViewAsType(view, R.id.iv_loading, "field 'ivLoading'", GifImageView.class);
        activity.tvEmpty = Utils.findRequiredViewAsType(view, R.id.text_empty, "field 'tvEmpty'", TextView.class);
        activity.dlnaBallView = Utils.findRequiredViewAsType(view, R.id.dlna_ball, "field 'dlnaBallView'", DLNABallView.class);
    }
}
