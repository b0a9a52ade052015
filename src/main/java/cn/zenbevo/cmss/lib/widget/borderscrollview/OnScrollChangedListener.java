package cn.zenbevo.cmss.lib.widget.borderscrollview;

/**
 * 滚动事件的监听器的接口
 */
public interface OnScrollChangedListener {
    /**
     * 身处顶部
     */
    void onScrollTop();

    /**
     * 身处底部
     */
    void onScrollBottom();

    /**
     * 滚动事件
     * @param l
     * @param t
     * @param oldl
     * @param oldt
     */
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
