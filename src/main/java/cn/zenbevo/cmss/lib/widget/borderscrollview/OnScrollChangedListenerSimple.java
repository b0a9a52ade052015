package cn.zenbevo.cmss.lib.widget.borderscrollview;

/**
 * 滚动事件的监听器的接口
 */
public class OnScrollChangedListenerSimple implements OnScrollChangedListener {

    /**
     * 身处顶部
     */
    @Override
    public void onScrollTop() {

    }

    /**
     * 身处底部
     */
    @Override
    public void onScrollBottom() {

    }

    /**
     * 滚动事件
     *
     * @param l
     * @param t
     * @param oldl
     * @param oldt
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {

    }
}
