/*
 * Adds vertical gaps between RecyclerView rows by giving each item only a top offset: none for the
 * first item, lastSpacing for the last, and spacing for every other row.
 */
package cn.zendarel.weekreport.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int lastSpacing;

    public ItemSpacingDecoration(int spacing, int lastSpacing) {
        this.spacing = spacing;
        this.lastSpacing = lastSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        // With a single item, position 0 is also the last one, and this branch is checked first,
        // so that item gets no offset.
        if (pos == 0) {
            outRect.set(0, 0, 0, 0);
        } else if (pos == parent.getAdapter().getItemCount() - 1) {
            outRect.set(0, lastSpacing, 0, 0);
        } else {
            outRect.set(0, spacing, 0, 0);
        }
    }
}
