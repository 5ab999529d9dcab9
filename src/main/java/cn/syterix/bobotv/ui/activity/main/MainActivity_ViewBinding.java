/*
 * Binds MainActivity's tab widget and DLNA ball view from the inflated layout after the base
 * binding. It fails if either id is missing or has the wrong view type.
 */
package cn.syterix.bobotv.ui.activity.main;

import android.view.View;

import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseActivity_ViewBinding;
import cn.syterix.bobotv.ui.view.DLNABallView;
import cn.syterix.bobotv.ui.widget.bottomtab.CustomBottomTabWidget;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {

    public MainActivity_ViewBinding(MainActivity target, View source) {
        super(target, source.getContext());

        target.tabWidget = Utils.findRequiredViewAsType(source, R.id.tabWidget,
                "field 'tabWidget'", CustomBottomTabWidget.class);
        target.dlnaBallView = Utils.findRequiredViewAsType(source, R.id.dlna_ball,
                "field 'dlnaBallView'", DLNABallView.class);
    }
}
