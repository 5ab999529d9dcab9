/*
 * Adds spacing around RecyclerView items: every item gets horizontalSpacing on its right and
 * verticalSpacing on top. In a grid, items in the first column also get horizontalSpacing on their
 * left.
 */
package cn.syterix.bobotv.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemDecoration extends RecyclerView.ItemDecoration {

    private int verticalSpacing;
    private int horizontalSpacing;

    public ItemDecoration(int verticalSpacing, int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        outRect.right = horizontalSpacing;
        outRect.top = verticalSpacing;

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            // With spanCount 3, positions 0, 3 and 6 get a left offset. This matches the first
            // column only when each item spans one cell.
            if ((parent.getChildLayoutPosition(view)) % spanCount == 0) {
                outRect.left = horizontalSpacing;
            } else {
                outRect.left = 0;
            }
        }

    }

}
