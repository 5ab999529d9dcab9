/*
 * Holds one tab's title, target url and two icon sources, either remote image urls or local
 * drawable ids, and repaints its bound icon and label for the selected or normal state. The widget
 * assigns iconView and textView, and updateAppearance skips whichever is still null.
 */
package cn.syterix.bobotv.ui.widget.bottomtab;

import android.widget.ImageView;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.application.LApplication;
import cn.syterix.bobotv.utils.StringUtils;

import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.Picasso;

public class TabItem {
    public TextView textView;
    public String title;
    public ImageView iconView;
    public String url;

    private String normalImageUrl;
    private String selectedImageUrl;

    /**
     * Both are 0 until setIconResIds supplies them, and 0 counts as unset.
     */
    private int selectedIconRes;
    private int normalIconRes;

    public TabItem(String normalImageUrl, String selectedImageUrl, String title, String url) {
        this.normalImageUrl = normalImageUrl;
        this.selectedImageUrl = selectedImageUrl;
        this.title = title;
        this.url = url;
    }

    public void setIconResIds(int normalIconRes, int selectedIconRes) {
        this.normalIconRes = normalIconRes;
        this.selectedIconRes = selectedIconRes;
    }

    public void updateAppearance(boolean selected) {
        if (iconView != null) {
            // 导航图片为空时使用本地资源文件
            if (StringUtils.isEmpty(normalImageUrl) || StringUtils.isEmpty(selectedImageUrl)) {
                // Local drawables are used when either url is empty; if either id is 0, the icon
                // is left unchanged.
                if (selectedIconRes != 0 && normalIconRes != 0) {
                    Picasso.with(LApplication.context).load(selected ? selectedIconRes : normalIconRes).into(iconView);
                }
            } else if (normalImageUrl.endsWith(".gif") || selectedImageUrl.endsWith(".gif")) {
                // If either url ends in .gif, both states load through Glide as animated GIFs,
                // cached on disk as source data, with the banner drawable shown while loading.
                GifTypeRequest<String> requestBuilder = Glide.with(LApplication.context).load(selected ? selectedImageUrl : normalImageUrl).asGif();
                requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                requestBuilder.placeholder(R.drawable.ic_banner);
                requestBuilder.into(iconView);
            } else {
                Picasso.with(LApplication.context).load(selected ? selectedImageUrl : normalImageUrl).into(iconView);
            }
        }

        if (textView != null) {
            textView.setText(title);
            // The label color is picked per state from the app's color resources, read through the
            // application context.
            textView.setTextColor(LApplication.context.getResources().getColor(selected ? R.color.color_1086C7 : R.color.color_6e6e6e));

        }
    }

}
