/*
 * Wires GuideActivity's thirteen views by id and routes clicks on nine of them to its onClick
 * method. Each view is looked up and cast with ButterKnife's helpers. They throw
 * IllegalStateException when the id is missing or the view has another type, and the message names
 * the field. Clicks go through DebouncingOnClickListener, so a tap on any of these views is
 * ignored until the main thread has run the re-enable posted by the previous accepted tap.
 */
package cn.syterix.bobotv.ui.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseActivity_ViewBinding;
import cn.syterix.bobotv.ui.widget.ad.NoScrollViewPager;

public class GuideActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * The target fields are assigned directly, which is why GuideActivity leaves them without an
     * access modifier.
     */
    public GuideActivity_ViewBinding(GuideActivity target, View view) {
        super(target, view.getContext());

        target.viewPager = Utils.findRequiredViewAsType(view, R.id.guide_viewpager, "field 'viewPager'", NoScrollViewPager.class);
        // findRequiredView keeps the untyped View so a listener can be attached to it; castView
        // then checks and types it for the field.
        View tvSkip = Utils.findRequiredView(view, R.id.tv_skip, "field 'tvSkip' and method 'onClick'");
        target.tvSkip = Utils.castView(tvSkip, R.id.tv_skip, "field 'tvSkip'", TextView.class);
        // doClick hands over the clicked view, and onClick switches on its id, so one method
        // serves all nine listeners.
        tvSkip.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View btnOnekeyLogin = Utils.findRequiredView(view, R.id.iv_onekey_login, "field 'btnOneKeyLogin' and method 'onClick'");
        target.btnOneKeyLogin = Utils.castView(btnOnekeyLogin, R.id.iv_onekey_login, "field 'btnOneKeyLogin'", ImageView.class);
        // A tap on the one-key login image reaches oneKeyLogin through onClick's switch, where the
        // agreement checks run first.
        btnOnekeyLogin.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View btnGuestEntry = Utils.findRequiredView(view, R.id.btn_guest_entry, "field 'btnGuestEntry' and method 'onClick'");
        target.btnGuestEntry = Utils.castView(btnGuestEntry, R.id.btn_guest_entry, "field 'btnGuestEntry'", TextView.class);
        // Guest entry goes through the same switch, with the same agreement checks before the
        // free-flow tip.
        btnGuestEntry.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The three protocol labels open their web pages from onClick; this binding only attaches
        // the listener.
        View tvUserProtocol = Utils.findRequiredView(view, R.id.tv_user_protocol, "field 'tvUserProtocol' and method 'onClick'");
        target.tvUserProtocol = Utils.castView(tvUserProtocol, R.id.tv_user_protocol, "field 'tvUserProtocol'", TextView.class);
        tvUserProtocol.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View tvUserProtocol2 = Utils.findRequiredView(view, R.id.tv_user_protocol2, "field 'tvUserProtocol2' and method 'onClick'");
        target.tvUserProtocol2 = Utils.castView(tvUserProtocol2, R.id.tv_user_protocol2, "field 'tvUserProtocol2'", TextView.class);
        tvUserProtocol2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View tvUserFlowProtocol = Utils.findRequiredView(view, R.id.tv_user_flow_protocol, "field 'tvUserFlowProtocol' and method 'onClick'");
        target.tvUserFlowProtocol = Utils.castView(tvUserFlowProtocol, R.id.tv_user_flow_protocol, "field 'tvUserFlowProtocol'", TextView.class);
        tvUserFlowProtocol.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The two checkbox labels are plain TextViews. Their checked state lives in
        // GuideActivity's flags and is only shown through the icon.
        View tvCbUserProtocol = Utils.findRequiredView(view, R.id.cb_user_protocol, "field 'tvCbUserProtocol' and method 'onClick'");
        target.tvCbUserProtocol = Utils.castView(tvCbUserProtocol, R.id.cb_user_protocol, "field 'tvCbUserProtocol'", TextView.class);
        tvCbUserProtocol.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View tvCbUserFlowProtocol = Utils.findRequiredView(view, R.id.cb_user_flow_protocol, "field 'tvCbUserFlowProtocol' and method 'onClick'");
        target.tvCbUserFlowProtocol = Utils.castView(tvCbUserFlowProtocol, R.id.cb_user_flow_protocol, "field 'tvCbUserFlowProtocol'", TextView.class);
        tvCbUserFlowProtocol.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // These three views only change visibility or margin in GuideActivity, so no listener is
        // attached to them.
        target.llUserProtocol = Utils.findRequiredViewAsType(view, R.id.ll_user_protocol, "field 'llUserProtocol'", LinearLayout.class);
        target.pointContainer = Utils.findRequiredViewAsType(view, R.id.guide_point_container, "field 'pointContainer'", LinearLayout.class);
        target.imgPointFocus = Utils.findRequiredViewAsType(view, R.id.guide_iv_pointfocus, "field 'imgPointFocus'", ImageView.class);
        // In onClick, tv_jump leads straight to openMainAndFinish without the agreement checks.
        View tvJump = Utils.findRequiredView(view, R.id.tv_jump, "field 'tvJump' and method 'onClick'");
        target.tvJump = Utils.castView(tvJump, R.id.tv_jump, "field 'tvJump'", TextView.class);
        tvJump.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }
}
