/*
 * Attaches the live tab's views to a TabLiveFragment. It finds the status bar, the app bar image,
 * the auto-scrolling pager and the filter and channel lists in the inflated layout, and stores
 * each in the fragment's field. It then wires the search text, the history image and the scan
 * image so that taps on them reach the fragment's single onClick. All of this happens once, in the
 * constructor, so the fields can be used only after it returns.
 */
package cn.syterix.bobotv.ui.fragment.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.fragment.base.BaseFragment_ViewBinding;
import cn.syterix.bobotv.ui.widget.ad.AutoViewPager;

public class TabLiveFragment_ViewBinding extends BaseFragment_ViewBinding {

    public TabLiveFragment_ViewBinding(final TabLiveFragment target, View source) {
        super(target,source.getContext());

        // findRequiredView fails with an error naming the quoted field if the layout has no such
        // id. A renamed or removed id therefore shows up when the binding is built, not later as a
        // null.
        target.mStatusBar = Utils.findRequiredView(source,R.id.status_bar,"field 'mStatusBar'");
        // The AsType variants also check the view's class, so changing a widget's type in the
        // layout without changing the field breaks here.
        target.appBarBackground = Utils.findRequiredViewAsType(source, R.id.img_app_bar, "field 'appBarBackground'", ImageView.class);
        target.autoViewPager = Utils.findRequiredViewAsType(source,R.id.auto_viewpager,"field 'autoViewPager'", AutoViewPager.class);
        target.filterListView = Utils.findRequiredViewAsType(source,R.id.filter_listview,"field 'filterListView'", ListView.class);
        target.channelListView = Utils.findRequiredViewAsType(source,R.id.channel_listview,"field 'channelListView'", ListView.class);


        // The three click targets are not kept in fields. Each gets a debouncing listener, which
        // drops a repeat tap that arrives before the previous one is handled. The tapped view is
        // passed on, so onClick can tell the three apart by id.
        Utils.findRequiredView(source, R.id.text_search, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
                                                                              @Override
                                                                              public void doClick(View v) {
                                                                                  target.onClick(v);
                                                                              }
                                                                          }
        );

        Utils.findRequiredView(source, R.id.image_history, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
                                                                                @Override
                                                                                public void doClick(View v) {
                                                                                    target.onClick(v);
                                                                                }
                                                                            }
        );

        Utils.findRequiredView(source, R.id.image_scan, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
                                                                              @Override
                                                                              public void doClick(View v) {
                                                                                  target.onClick(v);
                                                                              }
                                                                          }
        );

    }
}
