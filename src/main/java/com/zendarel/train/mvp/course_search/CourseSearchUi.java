/*
 * Defines what the course search screen's view offers its presenter: the typed keyword and whether
 * there is input, adapters and item-click listeners for the history, label, quick-search and
 * result lists, the visibility of each section, and switching among the quick-search, result and
 * empty panels.
 */
package com.zendarel.train.mvp.course_search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.zendarel.frame.mvp.MvpView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public interface CourseSearchUi extends MvpView{

    boolean hasInput();

    String getKeyword();

    void setHotRecommendAdapter(RecyclerView.Adapter adapter);

    void setQuickSearchAdapter(RecyclerView.Adapter adapter);

    void setSearchResultAdapter(RecyclerView.Adapter adapter);

    void showSearchResult();

    void showQuickSearch();

    void showEmptyView(int state);

    void setRefreshListener(com.scwang.smartrefresh.layout.listener.OnLoadmoreListener listener);

    SmartRefreshLayout getRefreshLayout();

    RecyclerView getSearchResultRecycler();

    void setHistoryItemClickListener(AdapterView.OnItemClickListener clickListener);

    void setRestHistoryItemClickListener(AdapterView.OnItemClickListener clickListener);

    void setRestLabelItemClickListener(AdapterView.OnItemClickListener clickListener);

    void setRestQuickItemClickListener(AdapterView.OnItemClickListener clickListener);

    void setHistoryAdapter(ListAdapter adapter);

    void setRestHistoryAdapter(ListAdapter adapter);

    void setRestLabelAdapter(ListAdapter adapter);

    void setRestQuickAdapter(ListAdapter adapter);

    /**
     * The visibility setters take View constants such as View.VISIBLE or View.GONE; this one
     * covers both the history title and its grid.
     */
    void setHistoryVisibility(int visibility);

    void setShowRestHistoryVisibility(int visibility);

    void setHotRecommendVisibility(int visibility);

    void setRestHistoryVisibility(int visibility);

    void setClickListener(View.OnClickListener clickListener);

    /**
     * The listener receives each non-blank keyword, and null once the field is blank.
     */
    void setSearchListener(CourseSearchView.SearchListener searchListener);

    void setKeyword(String keyword);

    EditText getSearchEditText();

}
