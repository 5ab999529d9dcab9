/*
 * Attaches the mine tab's views to a TabMineFragment and routes its taps. Each view is found in
 * the inflated layout and stored in the fragment field named in the quoted description. Eleven of
 * them also get a debouncing click listener that forwards to the fragment's single onClick, which
 * tells them apart by id. These eleven ids are the ones listed in the fragment's @OnClick
 * annotation. All of this happens once, in the constructor.
 */
package cn.syterix.bobotv.ui.fragment.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.fragment.base.BaseFragment_ViewBinding;

import de.hdodenhof.circleimageview.CircleImageView;

public class TabMineFragment_ViewBinding extends BaseFragment_ViewBinding {

    public TabMineFragment_ViewBinding(final TabMineFragment target, View source) {
        super(target,source.getContext());

        // findRequiredViewAsType fails with an error naming the quoted field if the id is missing
        // or the view is not of the given class. A layout change therefore breaks here rather than
        // as a later null or cast error.
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivAvatar'", CircleImageView.class);

        target.textLogin = Utils.findRequiredViewAsType(source, R.id.text_login, "field 'textLogin'", TextView.class);
        // A view that is both a field and a click target is fetched once with findRequiredView.
        // castView then checks its type before the field is set, so the field and the listener
        // refer to the same view.
        View doLoginView = Utils.findRequiredView(source, R.id.text_do_login, "field 'textDoLogin' and method 'onClick'");
        target.textDoLogin = Utils.castView(doLoginView, R.id.text_do_login, "field 'textDoLogin'", TextView.class);
        // The debouncing listener drops a second tap that lands before the first is handled, so a
        // double tap does not open two screens.
        doLoginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.imgShtlLoginFreeFlow = Utils.findRequiredViewAsType(source,R.id.img_shtel_login_free_flow,"field 'imgShtlLoginFreeFlow'", ImageView.class);

        target.textUserName = Utils.findRequiredViewAsType(source, R.id.text_user_name, "field 'textUserName'", TextView.class);

        target.textMobile = Utils.findRequiredViewAsType(source, R.id.text_mobile, "field 'textMobile'", TextView.class);
        View vipView = Utils.findRequiredView(source, R.id.text_vip, "field 'textVip' and method 'onClick'");
        target.textVip = Utils.castView(vipView, R.id.text_vip, "field 'textVip'", TextView.class);
        vipView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.textVipDateLine = Utils.findRequiredViewAsType(source, R.id.text_vip_dateline, "field 'textVipDateLine'", TextView.class);
        // viewUserHeader, dhView, excahngeView and the other plain View fields need no cast.
        // findRequiredView alone checks that the id exists.
        target.viewUserHeader = Utils.findRequiredView(source, R.id.rl_user_header, "field 'viewUserHeader' and method 'onClick'");
        target.viewUserHeader.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.textDhCenter = Utils.findRequiredViewAsType(source, R.id.text_dh_center, "field 'textDhCenter'", TextView.class);
        target.textCzCenter = Utils.findRequiredViewAsType(source, R.id.text_cz_center, "field 'textCzCenter'", TextView.class);

        target.ivDhCenter = Utils.findRequiredViewAsType(source, R.id.iv_dh_center, "field 'ivDhCenter'", CircleImageView.class);
        target.ivCzCenter = Utils.findRequiredViewAsType(source, R.id.iv_cz_center, "field 'ivCzCenter'", CircleImageView.class);

        target.textCollectCount = Utils.findRequiredViewAsType(source, R.id.tv_collect_count, "field 'textCollectCount'", TextView.class);
        target.textUnbindIptv = Utils.findRequiredViewAsType(source, R.id.tv_unbind_iptv, "field 'textUnbindIptv'", TextView.class);
        target.tvExpireDate = Utils.findRequiredViewAsType(source, R.id.tv_expire_time, "field 'tvExpireDate'", TextView.class);
        // The fragment adds and removes child items in playRecordView, so it is typed as
        // LinearLayout rather than a plain View.
        target.playRecordView = Utils.findRequiredViewAsType(source, R.id.hs_play_record, "field 'playRecordView'", LinearLayout.class);
        target.collectView = Utils.findRequiredViewAsType(source, R.id.hs_collect, "field 'collectView'", LinearLayout.class);

        target.dhView = Utils.findRequiredView(source, R.id.rl_dh, "field 'dhView' and method 'onClick'");
        target.dhView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.excahngeView = Utils.findRequiredView(source, R.id.rl_exchange, "field 'excahngeView' and method 'onClick'");
        target.excahngeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.historyView = Utils.findRequiredView(source, R.id.ll_play_history, "field 'historyView' and method 'onClick'");
        target.historyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // recordView is bound without a listener; the fragment uses it only to set visibility in
        // initAdapter.
        target.recordView = Utils.findRequiredView(source, R.id.play_record_container, "field 'recordView'");

        target.myCollectView = Utils.findRequiredView(source, R.id.ll_my_collect, "field 'myCollectView' and method 'onClick'");
        target.myCollectView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // myCollectContainer is likewise bound without a listener, and initAdapter uses it only to
        // show or hide the favourites area.
        target.myCollectContainer = Utils.findRequiredView(source, R.id.hs_collect_container, "field 'myCollectContainer'");

        target.iptvBindView = Utils.findRequiredView(source, R.id.ll_iptv_bind, "field 'iptvBindView' and method 'onClick'");
        target.iptvBindView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.freeView = Utils.findRequiredView(source, R.id.ll_free, "field 'freeView' and method 'onClick'");
        target.freeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.activeCenterView = Utils.findRequiredView(source, R.id.ll_active_center, "field 'activeCenterView' and method 'onClick'");
        target.activeCenterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.aboutUsView = Utils.findRequiredView(source, R.id.ll_about_us, "field 'aboutUsView' and method 'onClick'");
        target.aboutUsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }
}
