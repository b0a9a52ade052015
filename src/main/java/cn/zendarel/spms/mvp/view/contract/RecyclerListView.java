package cn.zendarel.spms.mvp.view.contract;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zendarel.frame.mvp.MvpView;

/**
 * 带有下拉刷新、上拉加载，多用来定义不同的列表
 */
public interface RecyclerListView extends MvpView {
    EditText getSearchInput();
    void setClearButtonVisible(boolean visible);
    RecyclerView getList();
    /**
     * Shows the toolbar (true) or the search bar (false), and shows or hides the search box.
     */
    void setToolbarMode(boolean toolbarMode, boolean showSearchBox);
    void setOnSearchBarClickListener(View.OnClickListener listener);
    void setLayoutManager(RecyclerView.LayoutManager layoutManager);
}
