package cn.zenbevo.cmss.lib.widget.pulltorefresh;

/** What a PtrFrameLayout does when the user pulls it down. */
public abstract class PtrDefaultHandler {

    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
