/*
 * Assigns the four views of IPTVLiveActivity from the inflated source view by id, failing at bind
 * time if any required view is missing.
 */
package cn.syterix.bobotv.ui.activity.iptv;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseActivity_ViewBinding;
import cn.syterix.bobotv.ui.view.DLNABallView;
import cn.syterix.bobotv.ui.widget.LTitleBar;

public class IPTVLiveActivity_ViewBinding extends BaseActivity_ViewBinding {

    /**
     * Hands the source's context to the base binding, then checks each view's type as it is
     * assigned.
     */
    public IPTVLiveActivity_ViewBinding(IPTVLiveActivity target, View source) {
        super(target, source.getContext());
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", LTitleBar.class);
        target.filterListView = Utils.findRequiredViewAsType(source, R.id.filter_listview, "field 'filterListView'", ListView.class);
        target.channelListView = Utils.findRequiredViewAsType(source, R.id.channel_listview, "field 'channelListView'", ListView.class);
        target.dlnaBallView = Utils.findRequiredViewAsType(source, R.id.dlna_ball, "field 'dlnaBallView'", DLNABallView.class);
    }

}
