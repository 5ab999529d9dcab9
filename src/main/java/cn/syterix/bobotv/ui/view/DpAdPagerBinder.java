/*
 * Reads the ad list cached as JSON under the "dp_ad" preference, builds an auto-scrolling pager
 * adapter over it and attaches that adapter to the AdDpViewPager that forms the row's item view.
 * Each page inflates an ad cell, loads the ad's first image, reports tracking for the ad and sends
 * clicks to AdManager. The context given to the constructor must be an Activity, because the click
 * handler casts it.
 */
package cn.syterix.bobotv.ui.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.manager.AdManager;
import cn.syterix.bobotv.model.ad.AdBody;
import cn.syterix.bobotv.model.ad.AdResponse;
import cn.syterix.bobotv.ui.widget.ad.AdDpViewPager;
import cn.syterix.bobotv.ui.widget.adapter.AutoViewPagerAdapter;
import cn.syterix.bobotv.utils.PrefsUtils;
import cn.syterix.bobotv.utils.StringUtils;

import com.google.gson.Gson;

import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class DpAdPagerBinder {
    private Context context;

    public DpAdPagerBinder(Context context) {
        this.context = context;
    }

    public void showAds(RecyclerView.ViewHolder holder) {
        String adStr = PrefsUtils.getString(context, "dp_ad", "");
        // An empty string leaves the row unfilled. Otherwise the stored string must parse to an
        // AdResponse with a non-null body. The page count below is taken from that list.
        AdResponse adResponse = new Gson().fromJson(adStr, AdResponse.class);
        if (adResponse == null) {
            return;
        }
        List<AdBody> adbody = adResponse.getBody();
        AutoViewPagerAdapter<AdBody> adapter = new AutoViewPagerAdapter<AdBody>(adbody) {
            @Override
            public View createItemView(final ViewGroup contain, final AdBody adBody, int position) {
                View view = View.inflate(context, R.layout.item_ad_dp_cell, null);

                ImageView showAd = (ImageView) view.findViewById(R.id.iv_ad);

                // Only the ad's first image is used. A null or empty image list gives an empty
                // URL, which skips loading and leaves the cell's ImageView as inflated.
                // getResource() itself is dereferenced without a check.
                String url = adBody.getResource().getImg() != null && adBody.getResource().getImg().size() > 0 ? adBody.getResource().getImg().get(0) : "";
                if (!StringUtils.isEmpty(url)) {
                    // The URL suffix alone picks the loader: ".gif" goes to Glide as an animated
                    // GIF and everything else to Picasso. Both show the same default drawable
                    // while loading and on error.
                    if (url.endsWith(".gif")) {
                        GifTypeRequest<String> builder = Glide.with(context).load(url).asGif();
                        builder.error(R.drawable.ic_default);
                        builder.placeholder(R.drawable.ic_default);
                        builder.into(showAd);

                    } else {
                        RequestCreator builder = Picasso.with(context).load(url);
                        builder.placeholder(R.drawable.ic_default);
                        builder.error(R.drawable.ic_default);
                        builder.into(showAd);
                    }
                }
                AdManager.getInstance().reportTracking(new String[]{"100"}, adBody);
                // The cast fails with ClassCastException at click time if this binder was built
                // with a non-Activity context.
                view.setOnClickListener(v -> AdManager.getInstance().handleAdClick(adBody, (Activity) context));
                contain.addView(view);
                return view;
            }
        };
        // The holder's item view must be an AdDpViewPager or the cast throws. The page count
        // handed over is the size of the ad list.
        AdDpViewPager ad = (AdDpViewPager) holder.itemView;
        if (ad != null) {
            ad.setAdapter(adapter, adbody.size());
        }
    }
}
