/*
 * Assigns each view field of a RemoteCtrHolder from the holder's item view by resource id, using
 * Butter Knife's required lookup helpers. The typed lookups also cast to the expected widget
 * class. The quoted field description is what Butter Knife puts in its error when an id is missing
 * or the view has another type, so a layout change shows up here at construction rather than later
 * as a null field. Construction does all the work, and unbind is empty.
 */
package cn.syterix.bobotv.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.widget.MenuViewItem;

import pl.droidsonroids.gif.GifImageView;

public class RemoteCtrHolder_ViewBinding implements Unbinder {

  /**
   * Runs the lookups in field order over the passed view. The holder must declare every field
   * written here, and the layout inflated into view must contain all the listed ids.
   */
  public RemoteCtrHolder_ViewBinding(RemoteCtrHolder remoteCtrHolder, View view) {
    remoteCtrHolder.ivCircleCtrl = Utils.findRequiredViewAsType(view, R.id.iv_circle_ctrl,
        "field 'ivCircleCtrl'", ImageView.class);
    remoteCtrHolder.ivVoice = Utils.findRequiredViewAsType(view, R.id.iv_voice, "field 'ivVoice'",
        GifImageView.class);
    // The three control panels are fetched as plain View with no cast, so any view class in the
    // layout is accepted for them.
    remoteCtrHolder.viewCircleCtrl = Utils.findRequiredView(view, R.id.view_circle_ctrl,
        "field 'viewCircleCtrl'");
    // The field name and the id differ here: viewNumberCtrl is bound to view_123_ctrl.
    remoteCtrHolder.viewNumberCtrl = Utils.findRequiredView(view, R.id.view_123_ctrl,
        "field 'viewNumberCtrl'");
    remoteCtrHolder.viewVoiceCtrl = Utils.findRequiredView(view, R.id.view_voice_ctrl,
        "field 'viewVoiceCtrl'");
    remoteCtrHolder.ivVolMinus = Utils.findRequiredViewAsType(view, R.id.iv_vol_minus,
        "field 'ivVolMinus'", ImageView.class);
    remoteCtrHolder.ivVolAdd = Utils.findRequiredViewAsType(view, R.id.iv_vol_add,
        "field 'ivVolAdd'", ImageView.class);
    remoteCtrHolder.ivMain = Utils.findRequiredViewAsType(view, R.id.iv_main, "field 'ivMain'",
        ImageView.class);
    remoteCtrHolder.ivMenu = Utils.findRequiredViewAsType(view, R.id.iv_menu, "field 'ivMenu'",
        ImageView.class);
    remoteCtrHolder.ivBack = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'ivBack'",
        ImageView.class);
    remoteCtrHolder.tv0 = Utils.findRequiredViewAsType(view, R.id.tv_0, "field 'tv0'",
        TextView.class);
    remoteCtrHolder.tv1 = Utils.findRequiredViewAsType(view, R.id.tv_1, "field 'tv1'",
        TextView.class);
    remoteCtrHolder.tv2 = Utils.findRequiredViewAsType(view, R.id.tv_2, "field 'tv2'",
        TextView.class);
    remoteCtrHolder.tv3 = Utils.findRequiredViewAsType(view, R.id.tv_3, "field 'tv3'",
        TextView.class);
    remoteCtrHolder.tv4 = Utils.findRequiredViewAsType(view, R.id.tv_4, "field 'tv4'",
        TextView.class);
    remoteCtrHolder.tv5 = Utils.findRequiredViewAsType(view, R.id.tv_5, "field 'tv5'",
        TextView.class);
    remoteCtrHolder.tv6 = Utils.findRequiredViewAsType(view, R.id.tv_6, "field 'tv6'",
        TextView.class);
    remoteCtrHolder.tv7 = Utils.findRequiredViewAsType(view, R.id.tv_7, "field 'tv7'",
        TextView.class);
    remoteCtrHolder.tv8 = Utils.findRequiredViewAsType(view, R.id.tv_8, "field 'tv8'",
        TextView.class);
    remoteCtrHolder.tv9 = Utils.findRequiredViewAsType(view, R.id.tv_9, "field 'tv9'",
        TextView.class);
    remoteCtrHolder.btnMenuLeft = Utils.findRequiredViewAsType(view, R.id.btn_menu_left,
        "field 'btnMenuLeft'", MenuViewItem.class);
    remoteCtrHolder.btnMenuRight = Utils.findRequiredViewAsType(view, R.id.btn_menu_right,
        "field 'btnMenuRight'", MenuViewItem.class);
    remoteCtrHolder.btnMenuUp = Utils.findRequiredViewAsType(view, R.id.btn_menu_up,
        "field 'btnMenuUp'", MenuViewItem.class);
    remoteCtrHolder.btnMenuDown = Utils.findRequiredViewAsType(view, R.id.btn_menu_down,
        "field 'btnMenuDown'", MenuViewItem.class);
    remoteCtrHolder.btnMenuOk = Utils.findRequiredViewAsType(view, R.id.btn_menu_ok,
        "field 'btnMenuOk'", MenuViewItem.class);
    // The voice text fields map to numbered line ids: tvVoiceTitle takes tv_line0, and tvVoice1 to
    // tvVoice4 below take tv_line1 to tv_line4.
    remoteCtrHolder.tvVoiceTitle = Utils.findRequiredViewAsType(view, R.id.tv_line0,
        "field 'tvVoiceTitle'", TextView.class);
    // voiceTipView comes from ll_tip and, like the panels, stays an untyped View.
    remoteCtrHolder.voiceTipView = Utils.findRequiredView(view, R.id.ll_tip,
        "field 'voiceTipView'");
    remoteCtrHolder.tvVoice1 = Utils.findRequiredViewAsType(view, R.id.tv_line1,
        "field 'tvVoice1'", TextView.class);
    remoteCtrHolder.tvVoice2 = Utils.findRequiredViewAsType(view, R.id.tv_line2,
        "field 'tvVoice2'", TextView.class);
    remoteCtrHolder.tvVoice3 = Utils.findRequiredViewAsType(view, R.id.tv_line3,
        "field 'tvVoice3'", TextView.class);
    remoteCtrHolder.tvVoice4 = Utils.findRequiredViewAsType(view, R.id.tv_line4,
        "field 'tvVoice4'", TextView.class);
  }

  /**
   * Clears nothing, so the holder keeps every view assigned in the constructor.
   */
  @Override
  public void unbind() {
  }
}
