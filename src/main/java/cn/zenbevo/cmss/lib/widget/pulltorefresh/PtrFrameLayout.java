package cn.zenbevo.cmss.lib.widget.pulltorefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/** Pull to refresh: a pull down starts the handler's refresh until refreshComplete. */
public class PtrFrameLayout extends SwipeRefreshLayout {

    private PtrDefaultHandler mHandler;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(() -> {
            if (mHandler != null) {
                mHandler.onRefreshBegin(PtrFrameLayout.this);
            }
        });
    }

    public void setPtrHandler(PtrDefaultHandler handler) {
        mHandler = handler;
    }

    /** Starts a refresh as a pull would; atOnce is kept for the callers. */
    public void autoRefresh(boolean atOnce) {
        setRefreshing(true);
        if (mHandler != null) {
            mHandler.onRefreshBegin(this);
        }
    }

    public void refreshComplete() {
        setRefreshing(false);
    }
}
