/*
 * Binds BootAdActivity's three views by id with ButterKnife helpers, which throw if a view is
 * missing or has the wrong type; no click listeners are set here, since that activity observes its
 * clicks itself.
 */
package cn.syterix.bobotv.ui.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseActivity_ViewBinding;

public class BootAdActivity_ViewBinding extends BaseActivity_ViewBinding {
    public BootAdActivity_ViewBinding(BootAdActivity target, View view) {
        super(target, view.getContext());

        target.ivBootAd = Utils.findRequiredViewAsType(view, R.id.iv_boot_ad, "field 'ivBootAd'", ImageView.class);
        target.tvClickJump = Utils.findRequiredViewAsType(view, R.id.tv_ad_click_jump, "field 'tvClickJump'", TextView.class);
        target.tvJump = Utils.findRequiredViewAsType(view, R.id.tv_jump, "field 'tvJump'", TextView.class);
    }
}
