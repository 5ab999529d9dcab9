/*
 * Holds every view of the remote-control cell, bound by ButterKnife in one call from the
 * constructor. The fields cover a circle control with five MenuViewItem buttons and back, main and
 * menu icons, and a voice panel with a GifImageView, a title, four text lines and a tip view. They
 * also cover view_123_ctrl with the ten text views tv0 to tv9, and volume add and minus icons.
 */
package cn.syterix.bobotv.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.widget.MenuViewItem;

import pl.droidsonroids.gif.GifImageView;

public class RemoteCtrHolder extends RecyclerView.ViewHolder {

    /**
     * ButterKnife's generated binding assigns these fields directly, so they must stay
     * non-private.
     */
    @BindView(R.id.iv_circle_ctrl)
    public ImageView ivCircleCtrl;

    @BindView(R.id.iv_back)
    public ImageView ivBack;

    @BindView(R.id.iv_main)
    public ImageView ivMain;

    @BindView(R.id.iv_menu)
    public ImageView ivMenu;

    @BindView(R.id.view_circle_ctrl)
    public View viewCircleCtrl;

    @BindView(R.id.btn_menu_up)
    public MenuViewItem btnMenuUp;

    @BindView(R.id.btn_menu_down)
    public MenuViewItem btnMenuDown;

    @BindView(R.id.btn_menu_left)
    public MenuViewItem btnMenuLeft;

    @BindView(R.id.btn_menu_right)
    public MenuViewItem btnMenuRight;

    @BindView(R.id.btn_menu_ok)
    public MenuViewItem btnMenuOk;

    @BindView(R.id.iv_voice)
    public GifImageView ivVoice;

    @BindView(R.id.tv_line0)
    public TextView tvVoiceTitle;

    @BindView(R.id.tv_line1)
    public TextView tvVoice1;

    @BindView(R.id.tv_line2)
    public TextView tvVoice2;

    @BindView(R.id.tv_line3)
    public TextView tvVoice3;

    @BindView(R.id.tv_line4)
    public TextView tvVoice4;

    @BindView(R.id.ll_tip)
    public View voiceTipView;

    @BindView(R.id.view_voice_ctrl)
    public View viewVoiceCtrl;

    @BindView(R.id.view_123_ctrl)
    public View viewNumberCtrl;

    @BindView(R.id.iv_vol_add)
    public ImageView ivVolAdd;

    @BindView(R.id.iv_vol_minus)
    public ImageView ivVolMinus;

    @BindView(R.id.tv_0)
    public TextView tv0;

    @BindView(R.id.tv_1)
    public TextView tv1;

    @BindView(R.id.tv_2)
    public TextView tv2;

    @BindView(R.id.tv_3)
    public TextView tv3;

    @BindView(R.id.tv_4)
    public TextView tv4;

    @BindView(R.id.tv_5)
    public TextView tv5;

    @BindView(R.id.tv_6)
    public TextView tv6;

    @BindView(R.id.tv_7)
    public TextView tv7;

    @BindView(R.id.tv_8)
    public TextView tv8;

    @BindView(R.id.tv_9)
    public TextView tv9;

    public RemoteCtrHolder(View itemView) {
        super(itemView);
        // bind fills every @BindView field from itemView. It must run before any field is read,
        // and a required id missing from the layout makes the bind call throw.
        ButterKnife.bind(this, itemView);
    }

}
