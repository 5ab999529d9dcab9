/*
 * Caches the views of a show-info section, found by id once in the constructor. They are a
 * subtitle, a more row with its arrow, a horizontal scroll view with a GridView, and a vertical
 * RecyclerView.
 */
package cn.syterix.bobotv.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syterix.bobotv.R;

public class AirPlayShowInfoHolder extends RecyclerView.ViewHolder {

    public TextView subtitleText;
    public View moreLayout;
    public ImageView arrowView;
    public HorizontalScrollView horizontalScroll;
    public GridView horizontalGrid;
    public RecyclerView verticalGrid;

    public AirPlayShowInfoHolder(View itemView) {
        super(itemView);
        subtitleText = (TextView) itemView.findViewById(R.id.itemholder_subtitle);
        moreLayout = itemView.findViewById(R.id.rl_more);
        arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);
        // Both the horizontal and the vertical grid are looked up. Any id missing from the
        // inflated layout leaves its field null.
        horizontalScroll = (HorizontalScrollView) itemView.findViewById(R.id.hs_view);
        horizontalGrid = (GridView) itemView.findViewById(R.id.h_grid_view);
        verticalGrid = (RecyclerView) itemView.findViewById(R.id.v_grid_view);
    }
}
