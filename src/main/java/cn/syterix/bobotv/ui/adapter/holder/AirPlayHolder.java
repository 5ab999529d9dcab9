/*
 * Holds the views of a cast control cell, each looked up once by id in the constructor so binding
 * code can reach it directly. These are a back button, the cast toggle text, an expiry row, a
 * cost, date and pay group, and the mf_ll view. setCasting is the holder's only behaviour.
 */
package cn.syterix.bobotv.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syterix.bobotv.R;

/**
 * 投屏 ViewHolder
 *
 */
public class AirPlayHolder extends RecyclerView.ViewHolder {

    public ImageView backButton;
    public TextView airPlayButton;
    public View expireLayout;
    public TextView expireText;
    public View fastForwardLayout;
    public TextView costText;
    public TextView dateText;
    public TextView payText;
    public View mfLayout;

    public AirPlayHolder(View itemView) {
        super(itemView);
        backButton = (ImageView)itemView.findViewById(R.id.btn_back);
        airPlayButton = (TextView)itemView.findViewById(R.id.btn_airplay);
        expireLayout = itemView.findViewById(R.id.ll_expire_time);
        expireText = (TextView)itemView.findViewById(R.id.tv_expire_time);

        fastForwardLayout = itemView.findViewById(R.id.ff_ll);
        costText = (TextView)itemView.findViewById(R.id.tv_cost_bobi);
        dateText = (TextView)itemView.findViewById(R.id.tv_date_line);
        payText = (TextView)itemView.findViewById(R.id.tv_go_pay);

        mfLayout = itemView.findViewById(R.id.mf_ll);
    }

    /**
     * 设置投屏按钮状态
     * @param isCasting 是否正在投屏
     */
    public void setCasting(boolean isCasting) {
        // True shows the stop label and false the start label. Only the text changes here, not any
        // click handling.
        airPlayButton.setText(isCasting?"停止投屏":"开始投屏");
    }
}
