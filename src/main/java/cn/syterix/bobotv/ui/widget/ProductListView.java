/*
 * Inflates the product card layout into itself and fills it from a product list entry through
 * setDate. The market price text has strike-through drawing turned on once at construction.
 */
package cn.syterix.bobotv.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.model.video.ProductList;

/**
 * One product card of the membership grid: name, price and, when there is one, the crossed-out
 * market price.
 */
public class ProductListView extends RelativeLayout {

    private TextView nameText;
    private TextView priceText;
    private TextView marketPriceText;

    public ProductListView(Context context) {
        super(context);
        View root = LayoutInflater.from(context).inflate(R.layout.view_product_list, this, true);
        nameText = (TextView) root.findViewById(R.id.tv_product_name);
        priceText = (TextView) root.findViewById(R.id.tv_product_price);
        marketPriceText = (TextView) root.findViewById(R.id.tv_product_market_price);
        // setFlags replaces every paint flag, so anti-aliasing is set together with the
        // strike-through.
        marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public void setDate(ProductList.ObjectBean.ListBean product) {
        nameText.setText(product.name);
        // The price string is shown as given, after a yuan sign.
        priceText.setText("¥" + product.price);
        // The market price only shows when it differs from the price.
        boolean discounted = !TextUtils.isEmpty(product.marketprice) && !product.marketprice.equals(product.price);
        // The text is cleared as well as hidden so a reused card keeps no old price.
        marketPriceText.setText(discounted ? "¥" + product.marketprice : "");
        marketPriceText.setVisibility(discounted ? VISIBLE : GONE);
    }
}
