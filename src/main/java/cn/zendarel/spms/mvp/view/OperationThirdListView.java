/*
 * Binds the third-level list screen: a RecyclerView under a toolbar with an optional search entry,
 * and a search bar for typing queries. The caller supplies the layout manager and reaches the list
 * and the search field through getters. setToolbarMode takes two separate flags. One says whether
 * the default search container and its divider show at all; the other chooses toolbar mode or
 * search mode. On Android 5.0 and above it also sets the status bar through the presenter's
 * window. initView must run before any other method.
 */
package cn.zendarel.spms.mvp.view;

import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zendarel.spms.mvp.presenter.OperationThirdListPresenter;
import cn.zendarel.spms.mvp.view.contract.RecyclerListView;

import com.zendarel.impression.R;

public class OperationThirdListView implements RecyclerListView {
    /**
     * Used only for its window and resources inside setToolbarMode.
     */
    private OperationThirdListPresenter presenter;
    private View toolbar;
    private View defaultContainer;
    private View searchContainer;
    private TextView cancelText;
    private EditText searchInput;
    private ImageView clearButton;
    private RecyclerView recyclerView;
    private View defaultSearchContainer;
    private View divider;

    /**
     * presenter must be non-null before setToolbarMode runs on API 21 and above.
     */
    public OperationThirdListView(OperationThirdListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_operation_third_list;
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.sol_rcv_operation_third_list);
        defaultSearchContainer = view.findViewById(R.id.sol_rl_operation_third_list_default_search_container);
        defaultContainer = view.findViewById(R.id.sol_rl_operation_third_list_default);
        searchContainer = view.findViewById(R.id.sol_ll_operation_third_list_search);
        searchInput = view.findViewById(R.id.sol_etv_operation_third_list);
        clearButton = view.findViewById(R.id.sol_img_operation_third_list_delete);
        cancelText = view.findViewById(R.id.sol_tv_operation_third_list_cancel);
        divider = view.findViewById(R.id.sol_view_operation_third_list_divider);
        toolbar = view.findViewById(R.id.sol_toolbar_operation_third_list);
    }



    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // RecyclerView lays out no items until it has a layout manager, so this must be set before
        // the list can show anything.
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public RecyclerView getList() {
        return recyclerView;
    }

    @Override
    public void setToolbarMode(boolean toolbarMode, boolean showSearchBox) {
        // Applied first and separately from toolbarMode, e.g. (true, false) shows the toolbar
        // while hiding the default search container and the divider.
        if(showSearchBox){//需要搜索框
            defaultSearchContainer.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }else {
            defaultSearchContainer.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        // True shows the toolbar and default entry and hides the search bar; false does the
        // opposite. The status bar gets the app's status background colour in toolbar mode and
        // white in search mode.
        if (toolbarMode) {
            toolbar.setVisibility(View.VISIBLE);
            defaultContainer.setVisibility(View.VISIBLE);
            searchContainer.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Both branches set the same full-screen, stable layout flags, so only the status
                // bar colour changes between modes.
                presenter.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                presenter.getWindow().setStatusBarColor(presenter.getResources().getColor(R.color.sol_status_bg));
            }
        } else {
            toolbar.setVisibility(View.GONE);
            defaultContainer.setVisibility(View.GONE);
            searchContainer.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                presenter.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                presenter.getWindow().setStatusBarColor(Color.WHITE);
            }
        }
    }

    @Override
    public void setOnSearchBarClickListener(View.OnClickListener clickListener) {
        // One listener serves the default entry, the cancel text and the clear icon, so it must
        // tell them apart by the clicked view.
        defaultContainer.setOnClickListener(clickListener);
        cancelText.setOnClickListener(clickListener);
        clearButton.setOnClickListener(clickListener);
    }

    @Override
    public EditText getSearchInput() {
        return searchInput;
    }


    @Override
    public void setClearButtonVisible(boolean visible) {
        if (visible) {
            // GONE, so the hidden icon frees its space in the search bar.
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }
}
