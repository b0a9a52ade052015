package cn.zenbevo.cmss.mcoa.work.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.zenbevo.cmss.lib.widget.pulltorefresh.PtrFrameLayout;

/** The to-do lists' pull-to-refresh frame. */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
