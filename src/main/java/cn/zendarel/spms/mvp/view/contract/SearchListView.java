package cn.zendarel.spms.mvp.view.contract;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zendarel.frame.mvp.MvpView;

/**
 * List screen fed by a search input, with separate switches for refresh and load-more.
 */
public interface SearchListView extends MvpView {
    EditText getSearchInput();

    void setRefreshEnabled(boolean refreshEnabled);

    void setLoadMoreEnabled(boolean loadMoreEnabled);

    void setOnRetryClickListener(View.OnClickListener listener);

    RecyclerView getRecyclerView();
}
