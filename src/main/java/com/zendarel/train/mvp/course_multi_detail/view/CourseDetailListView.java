/*
 * Supplies the layout for the course file list, finds its RecyclerView in initView and gives it a
 * vertical LinearLayoutManager; setAdapter uses that RecyclerView, so initView must run before it.
 */
package com.zendarel.train.mvp.course_multi_detail.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendarel.impression.R;

public class CourseDetailListView implements CourseDetailView {
    private RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.sol_fragment_course_detail_list;
    }

    @Override
    public void initView(View root) {
        recyclerView = (RecyclerView) root.findViewById(R.id.sol_rcv_course_list_fragment);
        // Vertical and not reversed, so items run top to bottom in list order.
        LinearLayoutManager manager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }
}
