/*
 * Pages a given list of fragments in a view pager and builds each page's tab view. getTabView
 * reads a title and an icon URL from the three fragment types that provide them. It shows the icon
 * when both are set and the text alone otherwise, loading GIF icons with Glide and other icons
 * with Picasso. The first tab gets a white background and a highlight text colour.
 */
package cn.syterix.bobotv.ui.adapter;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.application.LApplication;
import cn.syterix.bobotv.ui.fragment.main.BbFragment;
import cn.syterix.bobotv.ui.fragment.main.H5Fragment;
import cn.syterix.bobotv.ui.fragment.main.ShortVideoFragment;
import cn.syterix.bobotv.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VideoFragmentAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    /**
     * The list is kept as given; getItem and getCount read it directly, so its order is the page
     * order.
     */
    public VideoFragmentAdapter(FragmentManager fm, List<Fragment> fgs) {
        super(fm);
        this.fragments = fgs;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    public View getTabView(int index) {

        Fragment f = fragments.get(index);
        // Fragments of any other type keep these empty strings and get a text-only tab with no
        // text.
        String title = "";
        String iconUrl = "";
        if (f instanceof BbFragment) {

            BbFragment b = (BbFragment) f;
            title = b.getItemTitle();
            iconUrl = b.getItemIcon();
        } else if (f instanceof H5Fragment) {
            H5Fragment b = (H5Fragment) f;
            title = b.getItemTitle();
            iconUrl = b.getItemIcon();

        } else if (f instanceof ShortVideoFragment) {
            ShortVideoFragment b = (ShortVideoFragment) f;
            title = b.getItemTitle();
            iconUrl = b.getItemIcon();
        }
        View indicator = LayoutInflater.from(LApplication.context).inflate(R.layout.view_nav_tab, null);
        TextView tab_top = (TextView) indicator.findViewById(R.id.tab_tv_text);

        ImageView iconView = (ImageView) indicator.findViewById(R.id.tab_iv_image);
        // An icon needs both a title and a URL; if either is empty, the tab falls back to its
        // text.
        if (StringUtils.isEmpty(title) || StringUtils.isEmpty(iconUrl)) {
            tab_top.setText(title);
            iconView.setVisibility(View.GONE);
            tab_top.setVisibility(View.VISIBLE);
        } else {
            // Only URLs ending in .gif go to Glide as animated images; Picasso handles the rest.
            if (iconUrl.endsWith(".gif")) {
                Glide.with(LApplication.context).load(Uri.parse(iconUrl)).asGif().into(iconView);
            } else {
                Picasso.with(LApplication.context).load(iconUrl).into(iconView);
            }
            iconView.setVisibility(View.VISIBLE);
            tab_top.setVisibility(View.GONE);
        }
        // Only index 0 is styled here; other tabs keep the layout's defaults.
        if (index == 0) {
            indicator.setBackgroundColor(0xFFFFFFFF);
            tab_top.setTextColor(LApplication.context.getResources().getColor(R.color.color_51a8ed));
        }
        return indicator;
    }
}
