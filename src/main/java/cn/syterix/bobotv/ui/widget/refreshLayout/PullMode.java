/*
 * Selects which edges of the pull layout respond to drags; defaultMode returns BOTH, which enables
 * refresh and load-more together.
 */
package cn.syterix.bobotv.ui.widget.refreshLayout;

/**
 * 下拉刷新、上滑加载向模式
 */
public enum PullMode {
  /**
   * 禁用，不使用刷新
   */
  DISABLED,
  /**
   * 在顶部划动，进行刷新
   */
  PULL_FROM_START,
  /**
   * 在底部，向上滑动，加载更多
   */
  PULL_FROM_END,
  /**
   * 上下划动，即可刷新，也可也加载更多
   */
  BOTH;

  static PullMode defaultMode() {
    return BOTH;
  }
}
