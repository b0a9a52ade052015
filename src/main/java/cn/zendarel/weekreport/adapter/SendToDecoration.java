/*
 * Spaces the items of a four-column grid. Each cell gets a 20dp bottom gap. The horizontal step is
 * 20dp / 4, and every cell's left plus right offset adds up to the same three steps, which keeps
 * the columns equal in width.
 */
package cn.zendarel.weekreport.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendarel.impression.utils.DisplayUtil;

/**
 * 4列网格的间隔
 */
public class SendToDecoration extends RecyclerView.ItemDecoration {
    private int spanCount = 4;
    private int itemHeight = 0;
    private int columnSpacing = 0;

    public SendToDecoration(Context context) {
        itemHeight = DisplayUtil.dip2px(context, 20);
        columnSpacing = itemHeight / spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Example with a 12px step: column 0 gets 0 left and 36 right, and column 2 gets 24 left
        // and 12 right.
        outRect.set(columnSpacing * column, 0, columnSpacing * (spanCount - column - 1), itemHeight);
    }
}
