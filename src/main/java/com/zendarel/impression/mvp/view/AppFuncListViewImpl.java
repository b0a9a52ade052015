/*
 * Shows the function list screen: initView finds the RecyclerView and gives it a
 * LinearLayoutManager, and the presenter supplies the adapter through setAdapter, which must come
 * after initView. Clicks handled here are passed to UEMAgent.
 */
package com.zendarel.impression.mvp.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendarel.impression.R;
import com.zendarel.impression.mvp.presenter.AppFuncListPresenter;
import com.zendarel.impression.mvp.view.tab.RecyclerAdapterView;
import com.zendarel.uem.amberio.UEMAgent;

public class AppFuncListViewImpl implements View.OnClickListener,RecyclerAdapterView{

    private RecyclerView recyclerView;
    private AppFuncListPresenter presenter;

    public AppFuncListViewImpl(AppFuncListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_app_func_list;
    }

    @Override
    public void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.sol_rv_news_about_activity);
        // The presenter is passed as the Context that LinearLayoutManager needs; this constructor
        // lays out items vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(presenter));
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
    }
}
