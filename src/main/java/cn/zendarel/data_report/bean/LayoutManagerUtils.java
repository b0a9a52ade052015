/*
 * Gives a RecyclerView a horizontal list, a vertical list or a grid layout manager. Each method
 * creates a new manager, turns on smooth scrollbars and auto-measure and installs it. It then
 * marks the RecyclerView as not fixed in size and turns off nested scrolling, so the view sizes
 * itself to its items and does not take part in nested scrolling with a parent.
 */
package cn.zendarel.data_report.bean;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class LayoutManagerUtils {
    public void linearLayoutHori(Context mContext, RecyclerView recyclerView) {
        LinearLayoutManager linearLayoutManager;
        linearLayoutManager = new LinearLayoutManager(mContext);
        //设置为横向滚动
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //设置平滑滚动
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        // Auto-measure lets the manager size the RecyclerView from its children, which a
        // wrap_content width or height depends on.
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Adapter changes may resize the RecyclerView itself, so it re-measures to fit its
        // items.
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
    }
    public void linearLayoutVert(Context mContext, RecyclerView recyclerView) {
        LinearLayoutManager linearLayoutManager;
        linearLayoutManager = new LinearLayoutManager(mContext);
        //设置为纵向滚动
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置平滑滚动
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
    }
    /**
     * i is the span count, so i = 3 lays items three per row and fills rows top to bottom;
     * GridLayoutManager rejects a value below 1.
     */
    public void gridLayout(Context mContext,int i, RecyclerView recyclerView) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, i);
        //设置平滑滚动
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        gridLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
    }


}
