package cn.syterix.bobotv.ui.activity.tiktok;

public interface OnViewPagerListener {

    /**
     * Receives no position, so implementations cannot tell which page was released.
     */
    void onPageRelease();

    /**
     * 选中第几个position
     *
     * @param position 当前位置
     * @param isBottom 是否到达底部，每页只有一个时才有正确值
     */
    void onPageSelected(int position, boolean isBottom);

    /**
     * 前后翻页
     *
     */
    void onPageChanged(boolean isNext, int position);
}
