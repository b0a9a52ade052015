/*
 * Binds the contacts screen layout and switches it between a toolbar mode and a search mode.
 * initView looks up every widget by id and must run before any other method, because all the
 * others use those cached fields. setToolbarMode swaps which is visible, the toolbar with its
 * collapsed search entry or the search bar. On Android 5.0 and above it also sets the status bar
 * through the presenter's window. Callers reach the search field and the list through the getters
 * and install one shared click listener for the search controls.
 */
package cn.zendarel.spms.mvp.view;

import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zendarel.spms.mvp.presenter.OperationOrderContactPresenter;
import cn.zendarel.spms.mvp.view.contract.SearchListView;

import com.zendarel.impression.R;

public class OperationContactsView implements SearchListView {
    private View toolbar;
    private View defaultContainer;
    private View mSearchView;
    private TextView cancelText;
    private EditText searchInput;
    private ImageView clearButton;
    private RecyclerView recyclerView;
    /**
     * Only used for its window and resources, and only when setToolbarMode runs on API 21 and
     * above.
     */
    private OperationOrderContactPresenter presenter;

    /**
     * presenter must be non-null before setToolbarMode runs on API 21 and above.
     */
    public OperationContactsView(OperationOrderContactPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_operation_contacts;
    }

    @Override
    public void initView(View view) {
        toolbar = view.findViewById(R.id.sol_toolbar_operation_contacts);
        defaultContainer = view.findViewById(R.id.sol_rl_operation_contacts_default);
        mSearchView = view.findViewById(R.id.sol_ll_operation_contacts_search);
        cancelText = view.findViewById(R.id.sol_tv_operation_contacts_cancel);
        searchInput = view.findViewById(R.id.sol_etv_operation_contacts);
        clearButton = view.findViewById(R.id.sol_img_operation_contacts_delete);
        recyclerView = view.findViewById(R.id.sol_rcv_operation_contacts);
    }

    @Override
    public void setToolbarMode(boolean toolbarMode) {
        // True shows the toolbar and collapsed search entry and hides the search bar; false does
        // the opposite. Both branches set the same layout flags, so the status bar colour is the
        // only window difference: the app's status background colour in toolbar mode, white in
        // search mode.
        if (toolbarMode) {
            toolbar.setVisibility(View.VISIBLE);
            defaultContainer.setVisibility(View.VISIBLE);
            mSearchView.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Lets the content lay out behind the status bar with stable insets; both branches
                // set it, so the flags hold whichever mode is chosen first.
                presenter.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                presenter.getWindow().setStatusBarColor(presenter.getResources().getColor(R.color.sol_status_bg));
            }
        } else {
            toolbar.setVisibility(View.GONE);
            defaultContainer.setVisibility(View.GONE);
            mSearchView.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                presenter.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                presenter.getWindow().setStatusBarColor(Color.WHITE);
            }
        }
    }

    @Override
    public void setOnSearchBarClickListener(View.OnClickListener clickListener) {
        // The same listener serves the collapsed search entry, the cancel text and the clear icon,
        // so it has to tell them apart by the clicked view.
        defaultContainer.setOnClickListener(clickListener);
        cancelText.setOnClickListener(clickListener);
        clearButton.setOnClickListener(clickListener);
    }

    @Override
    public EditText getSearchInput() {
        return searchInput;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void setClearButtonVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden clear icon takes no space in the search bar.
        if (visible) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

}
