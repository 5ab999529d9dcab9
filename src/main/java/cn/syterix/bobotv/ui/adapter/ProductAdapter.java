/*
 * Lists products as fixed-width cards and highlights the one at selectedIndex. createItemHolder
 * builds each card in code, sized to a third of the screen width minus side padding. bindItem
 * fills the card and sets its background from selectedIndex.
 */
package cn.syterix.bobotv.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.application.LApplication;
import cn.syterix.bobotv.model.video.ProductList;
import cn.syterix.bobotv.ui.activity.base.BaseRecyclerAdapter;
import cn.syterix.bobotv.ui.widget.ProductListView;
import cn.syterix.bobotv.utils.DeviceUtils;
import cn.syterix.bobotv.utils.DensityUtils;
import cn.syterix.bobotv.utils.ShareDialogUtils;

public class ProductAdapter extends BaseRecyclerAdapter<ProductList.ObjectBean.ListBean> {

    /**
     * Position drawn with the blue background. The caller must notify after changing it for the
     * highlight to move.
     */
    public int selectedIndex = 0;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int i, ProductList.ObjectBean.ListBean producr) {
        if (holder instanceof ProductHolder) {
            ((ProductHolder) holder).productView.setDate(producr);
            // Both branches set a background, so a recycled card never keeps an old highlight.
            if (selectedIndex==i) {
                ((ProductHolder) holder).productView.setBackgroundResource(R.drawable.bg_edittext_blue);
            } else {
                ((ProductHolder) holder).productView.setBackgroundResource(R.drawable.bg_edittext_white);
            }
        }
    }

    @Override
    public ProductHolder createItemHolder(ViewGroup parent, int typeHolder) {
        int scrwidth = DeviceUtils.getScreenWidth(LApplication.context);
        int padding500 = (int) (DensityUtils.dpToPx(LApplication.context, 20.0F) * 2);
        // Example: on a 1080 px screen where 20 dp is 60 px, the result is (1080 − 120) / 3 = 320
        // px. The division is done on ints before the 0.5 is added.
        int itemWith = (int) ((scrwidth - padding500) / 3 + 0.5f);
        RelativeLayout productListView = new ProductListView(ShareDialogUtils.getAppContext());
        productListView.setLayoutParams(new RecyclerView.LayoutParams(itemWith, RelativeLayout.LayoutParams.WRAP_CONTENT));
        return new ProductHolder(productListView);
    }

    public class ProductHolder extends RecyclerView.ViewHolder {
       ProductListView productView;
        public ProductHolder(View itemView) {
            super(itemView);
            productView = (ProductListView) itemView;
        }
    }
}
