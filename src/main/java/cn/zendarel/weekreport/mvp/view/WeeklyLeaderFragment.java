/*
 * Shows a leader's weekly-report list for one week in a pull-to-refresh, load-more RecyclerView,
 * with buttons for the previous and next week and an error/empty view. The presenter receives most
 * events directly: week button clicks, load-more, refresh, item taps and replies. It feeds the
 * adapter separate focus, unfocus, unsubmitted-member and vacation-member lists. A long press
 * shows a reply popup only when the presenter's week number is 1; the item stays highlighted until
 * the popup's dismissal clears the selection through onDismiss. Refresh outcomes are reported with
 * finishRefresh(true) from showEmptyState and finishRefresh(false) from showTotal.
 */
package cn.zendarel.weekreport.mvp.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.zendarel.weekreport.adapter.WeeklyLeaderAdapter;
import cn.zendarel.weekreport.bean.WeeklyItemDetail;
import cn.zendarel.weekreport.bean.WeeklyUserInfo;
import cn.zendarel.weekreport.dialog.ActionPopupWindow;
import cn.zendarel.weekreport.mvp.presenter.WeeklyLeaderPresenter;
import cn.zendarel.weekreport.mvp.contract.WeeklyListView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.zendarel.impression.R;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.uem.amberio.UEMAgent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class WeeklyLeaderFragment
        implements
            WeeklyListView,
            PopupWindow.OnDismissListener {
    private WeeklyLeaderPresenter presenter;

    private SmartRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    private WeeklyLeaderAdapter detailAdapter;

    private ViewStub emptyStub;

    private TextView lastWeekText, dateText, nextWeekText;

    /**
     * Starts at 1; retryLoad moves it forward.
     */
    private int pageIndex = 1;

    private View rootView;

    /**
     * The adapter is built in its second mode only when this value is 1.
     */
    private int viewType;

    private EmptyErrorView errorView;

    public WeeklyLeaderFragment(WeeklyLeaderPresenter presenter, int viewType) {
        this.presenter = presenter;
        this.viewType = viewType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_fragment_weekly_leader;
    }

    @Override
    public void initView(View view) {
        rootView = view;
        recyclerView = view.findViewById(R.id.sol_rv_weekly_leader_content);
        emptyStub = view.findViewById(R.id.sol_vs_weekly_leader_stub);
        refreshLayout = view.findViewById(R.id.sol_srl_weekly_leader_refresh);
        errorView = view.findViewById(R.id.sol_eev_weekly_leader_error);
        dateText = view.findViewById(R.id.sol_tv_week_date);
        lastWeekText = view.findViewById(R.id.sol_tv_last_week);
        nextWeekText = view.findViewById(R.id.sol_tv_next_week);
        // The previous and next week labels are set in code instead of the layout, and the
        // presenter handles both clicks.
        lastWeekText.setText("< 上周");
        nextWeekText.setText("下周 >");
        lastWeekText.setOnClickListener(presenter);
        nextWeekText.setOnClickListener(presenter);
        recyclerView.setLayoutManager(new LinearLayoutManager(
                presenter.getContext()));

        detailAdapter = new WeeklyLeaderAdapter(presenter.getContext(),
                viewType == 1);

        recyclerView.setAdapter(detailAdapter);

        detailAdapter.setOnLoadMoreListener(presenter);

        // The custom layout must contain the library's own loading, fail and end view ids, because
        // the adapter looks those views up by the ids returned here.
        detailAdapter.setLoadMoreView(new LoadMoreView() {

            @Override
            public int getLayoutId() {
                return R.layout.sol_layout_weekly_load_more;
            }

            @Override
            protected int getLoadingViewId() {
                return com.chad.library.R.id.load_more_loading_view;
            }

            @Override
            protected int getLoadFailViewId() {
                return com.chad.library.R.id.load_more_load_fail_view;
            }

            @Override
            protected int getLoadEndViewId() {
                return com.chad.library.R.id.load_more_load_end_view;
            }
        });

        detailAdapter.enableLoadMore();

        // The presenter is cast to SmartRefreshLayout's listener, so it has to implement that
        // interface or this line throws ClassCastException.
        refreshLayout.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) presenter);
        detailAdapter.setListener(new WeeklyLeaderAdapter.OnWeeklyLeaderListener() {
            @Override
            public void onUnfocusExpanded(boolean refresh) {
                // Expanding the unfocused section turns load-more back on; the refresh flag is not
                // used.
                detailAdapter.enableLoadMore();
            }

            @Override
            public boolean onItemLongClick(WeeklyLeaderAdapter adapter,
                    int position, View view) {
                // Returning true consumes the long press whether or not the popup is shown, so no
                // click follows it.
                if (presenter.getWeekNo() == 1) {
                    detailAdapter.setSelectedPosition(position);
                    WeeklyItemDetail detail = detailAdapter.getItem(position);
                    showReplyDialog(view, detail);
                }

                return true;
            }

            @Override
            public void onItemClick(WeeklyLeaderAdapter adapter, int position,
                    View view) {
                // The presenter is told whether the tapped position is a header row, along with
                // its item.
                WeeklyItemDetail detail = detailAdapter.getItem(position);
                presenter
                        .openHistory(detail, detailAdapter.isHeaderPosition(position));
            }
        });

        errorView.setRefreshClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                retryLoad(v);
            }
        });
    }

    private void retryLoad(View view) {
        // Retry moves the page index forward, puts the error view into state 1, and reloads the
        // current week.
        pageIndex++;
        errorView.setState(1);
        presenter.reloadWeekReport();
    }

    private void showReplyDialog(View view, final WeeklyItemDetail detail) {
        ActionPopupWindow popupWindow = new ActionPopupWindow(
                presenter.getContext(), presenter.getString(R.string.sol_reply),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UEMAgent.onClick(v);
                        replyTo(detail, v);
                    }
                });

        // Dismissing the popup calls onDismiss, which clears the highlight set on long press.
        popupWindow.setOnDismissListener(this);

        popupWindow.showRelativeTo(view, recyclerView);
    }

    /**
     * 回复所选周报
     */
    private void replyTo(WeeklyItemDetail detail, View view) {
        presenter.openReply(detail);
    }

    @Override
    public void showItems(List<WeeklyItemDetail> items) {
        // Focus items and unfocus items go to separate adapter lists; appendItems fills the second
        // list instead of extending the first.
        detailAdapter.setFocusData(items);
    }

    @Override
    public void appendItems(List<WeeklyItemDetail> items) {
        detailAdapter.setUnfocusData(items);
    }

    @Override
    public void showUsers(List<WeeklyUserInfo> users) {
        detailAdapter.setFocusUncommitMembers(users);
    }

    @Override
    public void appendUsers(List<WeeklyUserInfo> users) {
        detailAdapter.setVacationMembers(users);
    }

    @Override
    public void showMessage(String start, String end) {
        // The adapter always receives the range; the header text "start-end" only changes when
        // both parts are non-empty, so otherwise the previous date stays.
        detailAdapter.setDateRange(start, end);
        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
            dateText.setText(start + "-" + end);
        }
    }

    @Override
    public void hideEmptyState() {
        detailAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadMoreComplete() {
        detailAdapter.loadMoreComplete();
    }

    @Override
    public void loadMoreEnd(boolean gone) {
        detailAdapter.loadMoreEnd(gone);

    }

    @Override
    public int getItemCount() {
        // Returns the adapter's focused-item value instead of the row count, and 0 before
        // initView.
        return detailAdapter == null ? 0 : detailAdapter.getFocusedItemY();
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void loadMoreFail() {
        detailAdapter.loadMoreFail();
    }

    @Override
    public void showEmptyState() {
        // Marks the refresh as successful and re-enables load-more; the error view appears in
        // state 3 only when the adapter has no rows at all.
        refreshLayout.finishRefresh(true);
        detailAdapter.enableLoadMore();
        if (detailAdapter.getItemCount() == 0) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setState(3);
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTotal(int total) {
        // Marks the refresh as failed; when the adapter is empty, total becomes the error view's
        // state code.
        refreshLayout.finishRefresh(false);
        if (detailAdapter.getItemCount() == 0) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setState(total);
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearItems() {
        // Only scrolls back to the top; the adapter data is left as it is.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onDismiss() {
        detailAdapter.setSelectedPosition(-1);
    }
}
