/*
 * Butter Knife binding for UserInfoActivity: the constructor lets the base binding run, then
 * assigns each @BindView field by id and wires the five clickable rows to the activity's onClick.
 * The required lookups throw if an id is missing from the layout or has the wrong view type, so
 * every id here must exist in activity_userinfo. Each click goes through
 * DebouncingOnClickListener, which ignores a second click arriving before the first has been
 * dispatched, so a double tap can't, for example, start a child screen twice.
 */
package cn.syterix.bobotv.ui.activity.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseActivity_ViewBinding;
import cn.syterix.bobotv.ui.view.DLNABallView;
import cn.syterix.bobotv.ui.widget.LTitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
    public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
        super(target, source.getContext());
        // The field types must match the views in the layout, or binding fails as soon as the
        // activity is created.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", LTitleBar.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivAvatar'", CircleImageView.class);
        target.textNickName = Utils.findRequiredViewAsType(source, R.id.text_nickname, "field 'textNickName'", TextView.class);
        target.textMobile = Utils.findRequiredViewAsType(source, R.id.text_mobile, "field 'textMobile'", TextView.class);
        target.textInviteCode = Utils.findRequiredViewAsType(source, R.id.text_invite_code, "field 'textInviteCode'", TextView.class);
        target.dlnaBallView = Utils.findRequiredViewAsType(source, R.id.dlna_ball, "field 'dlnaBallView'", DLNABallView.class);

        View view;
        // These ids are the same set as the @OnClick list in UserInfoActivity, and all of them
        // route to the single onClick, which switches on the view id.
        view = Utils.findRequiredView(source, R.id.text_logout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_header, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_nickname, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_bind_mobile, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_invite_code, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }
}
