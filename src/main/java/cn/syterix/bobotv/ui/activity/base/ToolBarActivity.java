/*
 * Base activity that sizes a bound status bar placeholder view right after the superclass
 * onCreate.
 */
package cn.syterix.bobotv.ui.activity.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.utils.DeviceUtils;

public abstract class ToolBarActivity extends BaseActivity {
    @BindView(R.id.status_bar)
    protected View mStatusBar;

    /**
     * 设置状态栏占位视图的高度
     */
    protected void setupStatusBarPlaceholder() {
        //API 19及以上才显示状态栏占位
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mStatusBar.setVisibility(View.VISIBLE);
            // Changes the existing layout params in place, then reassigns them so the view
            // requests a layout at the status bar height.
            mStatusBar.getLayoutParams().height = DeviceUtils.getStatusBarHeight(this);
            mStatusBar.setLayoutParams(mStatusBar.getLayoutParams());
        } else {
            mStatusBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, because mStatusBar has to be bound already or this call
        // fails on a null view.
        setupStatusBarPlaceholder();
    }
}
