/*
 * Drives a member search screen: a styled SearchView, a three-column result grid and an
 * empty/error view, with each state change taken from the presenter. Each query change is sent to
 * the presenter with delay true, and the keyword is also stored in the adapter so that row layout
 * and click positions follow it. The searchType string given at construction decides how results
 * react: "04" opens history on item click, and "02" routes acknowledgements to the presenter. The
 * presenter also serves as Context and Activity, and it is the presenter that finishes the screen.
 */
package cn.zendarel.weekreport.mvp.view;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.zendarel.weekreport.adapter.MemberSearchAdapter;
import cn.zendarel.weekreport.bean.WeeklyUserInfo;
import cn.zendarel.weekreport.mvp.presenter.WeeklySearchPresenter;
import cn.zendarel.weekreport.mvp.contract.WeeklyUserSelectView;

import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.utils.DisplayUtil;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class SearchResultView implements WeeklyUserSelectView {
    private SearchView searchView;

    private EmptyErrorView emptyView;

    private RecyclerView resultList;

    private MemberSearchAdapter resultAdapter;

    private WeeklySearchPresenter presenter;

    /**
     * Kept so that initAdapter can choose listeners; it is also passed to the adapter.
     */
    private String searchType;

    private View actionBar, backButton, tipView;

    private LoadingDialog loadingDialog;

    public SearchResultView(WeeklySearchPresenter presenter, String type) {
        this.presenter = presenter;
        this.searchType = type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_weekly_search;
    }

    @Override
    public void initView(View view) {
        searchView = view.findViewById(R.id.sol_sv_weekly_search);
        resultList = view.findViewById(R.id.sol_rv_weekly_search_result);
        actionBar = view.findViewById(R.id.sol_mgb_weekly_search_actionbar);
        backButton = view.findViewById(R.id.sol_iv_weekly_search_back);
        emptyView = view.findViewById(R.id.sol_eev_weekly_search);
        tipView = view.findViewById(R.id.sol_weekly_search_tip);
        // Retry puts the empty view into state 1 before asking the presenter to load again.
        emptyView.setRefreshClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                retryLoad(v);
            }
        });

        // Back first clears the keyword without delay, so the presenter and adapter are reset, and
        // then finishes the screen.
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                search("", false);
                presenter.finish();
            }
        });
        setupSearchView();
        initAdapter();

    }

    private void retryLoad(View view) {
        emptyView.setState(1);
        presenter.loadData();
    }

    private void initAdapter() {
        // Span sizes come from the adapter's view types: types 1 and 3 fill the whole 3-column
        // row, and every other type takes one cell.
        int spanCount = 3;
        GridLayoutManager layoutManager = new GridLayoutManager(presenter,
                spanCount);
        resultAdapter = new MemberSearchAdapter(presenter, searchType);
        resultList.setAdapter(resultAdapter);
        resultList.setLayoutManager(layoutManager);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                int type = resultAdapter.getItemViewType(position);

                int size;

                switch (type) {
                    case 1 :
                    case 3 :

                        size = 3;
                        break;

                    default :

                        size = 1;
                }

                return size;
            }
        });

        // Only types "04" and "02" get a listener; any other search type leaves rows without click
        // or acknowledgement handling.
        if ("04".equals(searchType)) {
            resultAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    UEMAgent.onItemClick(this, parent, view, position, id);
                    SearchResultView.this.onItemClick(parent, view, position,
                            id);
                }
            });
        } else if ("02".equals(searchType)) {
            resultAdapter.setAckListener(presenter);
        }
    }

    private void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        int pos;
        // Only when the keyword is empty and a non-empty search history is present is the position
        // lowered by one before it goes to openHistory. For example, position 3 becomes history
        // index 2 in that case, and stays 3 when a keyword is present.
        if (!TextUtils.isEmpty(resultAdapter.getSearchKeyword())) {
            pos = position;
        } else if (resultAdapter.getSearchHistory() == null
                || resultAdapter.getSearchHistory().size() <= 0) {
            pos = position;
        } else {
            pos = position - 1;
        }

        presenter.openHistory(pos);
    }

    private void setupSearchView() {
        // Restyles the appcompat SearchView through its internal view ids: a 15dp icon with no
        // padding, 15dp text with 7dp side padding, theme colours for text and hint, and no
        // background on the search plate.
        View searchIcon = searchView.findViewById(R.id.search_mag_icon);
        LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) searchIcon
                .getLayoutParams();

        // The icon's layout params are changed in place; they are cast to LinearLayout params
        // because that is the icon's parent layout here.
        searchIcon.setPadding(0, 0, 0, 0);
        iconParams.width = DisplayUtil.dip2px(presenter, 15);
        iconParams.height = DisplayUtil.dip2px(presenter, 15);

        SearchView.SearchAutoComplete descView = searchView
                .findViewById(R.id.search_src_text);
        descView.setTextColor(
                ContextCompat.getColor(presenter, R.color.sol_text_prominent));
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        descView.setHintTextColor(
                ContextCompat.getColor(presenter, R.color.sol_text_font_99));

        descView.setPadding(DisplayUtil.dip2px(presenter, 7), 0,
                DisplayUtil.dip2px(presenter, 7), 0);

        searchView.findViewById(R.id.search_plate).setBackgroundResource(0);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            // Submitting is consumed with no action, because filtering already happens on each
            // text change.
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                search(newText, true);
                return true;
            }
        });
    }

    private void search(String key, boolean delay) {
        // The presenter filters first, and then the adapter records the keyword that onItemClick
        // checks.
        presenter.filterUsers(key, delay);
        resultAdapter.setSearchKeyword(key);
    }

    @Override
    public void showUsers(List<WeeklyUserInfo> users) {
        // Any users, including an empty list, hide the empty view before the adapter gets them.
        emptyView.setVisibility(View.GONE);
        resultAdapter.setMembers(users);
    }

    @Override
    public void showUserSummary(List<WeeklyUserInfo> users) {
        Log.i("SearchResult", "setHistoryData.size === " + users.size());
        resultAdapter.setSearchHistory(users);
    }

    @Override
    public void hideEmptyState() {
        // Guards against a call before initView has created the adapter.
        if (resultAdapter != null) {
            this.resultAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showRetry() {
        // Swaps the search action bar for the plain back button.
        backButton.setVisibility(View.VISIBLE);
        actionBar.setVisibility(View.GONE);
    }

    @Override
    public void setSearchEnabled(boolean searchEnabled) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(presenter);
        }

        // The isShowing checks stop a second show or a dismiss of a dialog that is not showing
        // when the flag repeats.
        if (searchEnabled) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } else {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void showCount(int count) {
        // count is passed straight to the empty view as its state code.
        emptyView.setState(count);
    }

    @Override
    public void showSearchHint(String etSearch) {
        // Only shows the tip; the given text is not used here.
        tipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSearch() {
        tipView.setVisibility(View.GONE);
    }
}
