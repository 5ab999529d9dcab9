/*
 * Adds spacing around RecyclerView items. With a single positive spacing it sets only a left
 * inset. Otherwise it needs a GridLayoutManager and splits the horizontal and vertical spacing
 * across spans, so every gap equals the spacing and every cell gets the same total inset. For
 * vertical grids the span axis is horizontal, and horizontal grids swap the axes.
 */
package cn.syterix.bobotv.utils;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Description: GridView 等分 item的控制技能
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
  private int spacing;
  private int horizontalSpacing;
  private int verticalSpacing;

  public SpacesItemDecoration(int spacing) {
    this.spacing = spacing;
  }

  public SpacesItemDecoration(int hSpacing, int vSpacing) {
    horizontalSpacing = hSpacing;
    verticalSpacing = vSpacing;

  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // On the single-argument constructor's path only outRect.left is set, so the other three sides
    // stay at zero.
    if (spacing > 0) {
      outRect.left = spacing;
    } else {
      GridLayoutManager mManager = (GridLayoutManager) parent.getLayoutManager();
      GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
      int position = parent.getChildAdapterPosition(view);
      int spanCount = mManager.getSpanCount();

      /**垂直布局*/
      if (mManager.getOrientation() == GridLayoutManager.VERTICAL) {

        // Only span group 0, the first row, gets a top gap; every item gets a bottom gap, so rows
        // end up separated by exactly verticalSpacing.
        if (mManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount) == 0) {
          outRect.top = verticalSpacing;
        }
        outRect.bottom = verticalSpacing;

        if (params.getSpanSize() == spanCount) {
          outRect.right = outRect.left = horizontalSpacing;
        } else {
          // With spanCount 3 and horizontalSpacing 30, span indexes 0, 1 and 2 get left/right
          // insets of 30/10, 20/20 and 10/30. Adjacent gaps come to 10+20=30, and each cell gives
          // up 40 in total.
          float dis1left = (spanCount - params.getSpanIndex()) / (float) spanCount;
          outRect.left = (int) (dis1left * horizontalSpacing);
          outRect.right = (int) ((float) horizontalSpacing * (spanCount + 1) / spanCount - outRect.left);
        }
      } else {
        if (mManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount) == 0) {
          outRect.left = horizontalSpacing;
        }
        outRect.right = horizontalSpacing;

        if (params.getSpanSize() == spanCount) {
          outRect.bottom = outRect.top = verticalSpacing;
        } else {
          float dis1top = (spanCount - params.getSpanIndex()) / (float) spanCount;
          outRect.top = (int) (dis1top * verticalSpacing);
          outRect.bottom = (int) ((float) verticalSpacing * (spanCount + 1) / spanCount - outRect.top);
        }
      }
    }

  }
}
