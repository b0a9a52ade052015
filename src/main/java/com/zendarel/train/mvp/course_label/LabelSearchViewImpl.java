/*
 * Binds the label search layout: a vertical RecyclerView of courses, plus an EmptyErrorView that
 * covers both failed loads and empty results. initView must run before any other method, because
 * every setter uses the views it looks up.
 */
package com.zendarel.train.mvp.course_label;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendarel.impression.R;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.train.adapter.LabelSearchAdapter;

public class LabelSearchViewImpl implements LabelSearchView {

    private EmptyErrorView emptyView;
    private RecyclerView recyclerView;
    private LabelSearchPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_course_label;
    }

    /**
     * The presenter is kept because it also serves as the Context for the layout manager in
     * initView.
     */
    public LabelSearchViewImpl(LabelSearchPresenter labelSearchPresenter) {
        this.presenter = labelSearchPresenter;
    }

    @Override
    public void initView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.sol_rv_course_label);
        emptyView = (EmptyErrorView) rootView.findViewById(R.id.sol_label_empty_view);

        // A LinearLayoutManager built from only a Context lays items out vertically.
        LinearLayoutManager layoutManager = new LinearLayoutManager(presenter);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void setAdapter(LabelSearchAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        emptyView.setVisibility(visibility);
    }

    @Override
    public void setEmptyState(boolean connected) {
        // Connected maps to state 2 and disconnected to state 4 on EmptyErrorView.
        int state = connected ? 2 : 4;
        emptyView.setState(state);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        emptyView.setOnClickListener(onClickListener);
    }

    @Override
    public void showNoData(int action) {
        emptyView.setNodataStr("暂无数据");
        emptyView.setState(3);
        emptyView.setVisibility(View.VISIBLE);
    }
}
