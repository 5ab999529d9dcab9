/*
 * A plain ViewHolder that wraps its item view without looking up any child views.
 */
package cn.syterix.bobotv.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AdHolder extends RecyclerView.ViewHolder {


    public AdHolder(View itemView) {
        super(itemView);
    }
}
