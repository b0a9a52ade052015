package cn.zendarel.spms.mvp.view.contract;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zendarel.frame.mvp.MvpView;

/**
 * List screen fed by a search input, with switches for the toolbar mode and the clear button.
 */
public interface SearchListView extends MvpView {
    EditText getSearchInput();

    void setClearButtonVisible(boolean visible);

    void setToolbarMode(boolean toolbarMode);

    void setOnSearchBarClickListener(View.OnClickListener listener);

    RecyclerView getRecyclerView();
}
