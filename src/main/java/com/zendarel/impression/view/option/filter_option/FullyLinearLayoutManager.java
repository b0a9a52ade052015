/*
 * Lets a vertical or horizontal RecyclerView size itself to all of its items at once. onMeasure
 * asks the recycler for a view at every adapter position and measures it through measureChild. The
 * sizes are summed along the orientation, while the cross-axis size comes from the first item. The
 * shared measuredSize array carries each result back from measureChild to onMeasure.
 */
package com.zendarel.impression.view.option.filter_option;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zendarel.frame.log.Logs;

public class FullyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Scratch output of measureChild: [0] is the width and [1] the height, margins included. It
     * keeps its last values between calls.
     */
    private int[] measuredSize = new int[2];
    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode =View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        // Each position is measured from its own item, and the sizes add up. For example, 4 items
        // 48px high with no margins give 192px. An empty adapter gives 0x0 unless the spec is
        // EXACTLY.
        for(int i = 0; i < getItemCount(); i++){
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED)
                    , View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSize);
            if(getOrientation() == RecyclerView.HORIZONTAL){
                width += measuredSize[0];
                if(i == 0){
                    height = measuredSize[1];
                }
            } else {
                height += measuredSize[1];
                if(i == 0){
                    width = measuredSize[0];
                }
            }
        }
        // EXACTLY replaces the summed size with the given one. AT_MOST and UNSPECIFIED keep the
        // sum without clamping, so 192px of items under an AT_MOST 100px spec still reports 192px.
        switch (widthMode){
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }
        switch (heightMode){
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }
        setMeasuredDimension(width, height);
    }

    /**
     * If getting or measuring the view throws, the error is logged and measuredDimension keeps the
     * previous item's values, which onMeasure then adds again.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        try {
            View view = recycler.getViewForPosition(position);
            if(view != null){
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                // The child specs account for the list's padding and the item's own layout width
                // and height.
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingLeft() + getPaddingRight(),
                        p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(),
                        p.height);
                view.measure(childWidthSpec, childHeightSpec);
                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                // Returns the view to the recycler so the real layout pass can reuse it.
                recycler.recycleView(view);
            }
        } catch (Exception e){
            Logs.logE(e);
        } finally {
            Log.v("tag","tag");
        }
    }
}
