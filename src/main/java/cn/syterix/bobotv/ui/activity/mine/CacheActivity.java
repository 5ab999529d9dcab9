/*
 * Shows the offline cache screen: onCreate sets the activity_cache layout first, then calls
 * initViews, whose body is empty.
 */
package cn.syterix.bobotv.ui.activity.mine;

import android.os.Bundle;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseUI;

/**
 * 离线缓存界面
 */

public class CacheActivity extends BaseUI {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initLayout();
        this.initViews();
    }

    public void initLayout() {
        setContentView(R.layout.activity_cache);
    }

    public void initViews() {

    }
}
