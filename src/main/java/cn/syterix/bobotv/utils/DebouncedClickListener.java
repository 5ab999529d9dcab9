/*
 * Forwards a click to onSingleClick only when more than 1000 ms have passed since the last
 * forwarded click; the timestamp is kept per listener instance.
 */
package cn.syterix.bobotv.utils;

import android.view.View;

/**
 * 防重复点击辅助类，1秒内的重复点击被忽略
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    private long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        long s = DateUtils.nowMillis();
        if (s - lastClickTime > 1000L){
            lastClickTime = s;
            onSingleClick(view);
        }
    }

    protected abstract void onSingleClick(View view);
}
