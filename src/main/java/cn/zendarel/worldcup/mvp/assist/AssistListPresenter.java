/*
 * Loads an assist ranking for one tab the first time the fragment becomes visible, and loads it
 * again on pull-to-refresh or when the retry control is clicked. initData parses the "tab_type"
 * argument written by newInstance into tabType and registers this presenter as the refresh
 * listener, so it must run before any load. A successful load goes to showAssists, which replaces
 * the contents of the shared mDataList and either installs a new adapter or shows an empty
 * message. A failed load shows the error view, or on refresh only when no rows are displayed yet.
 * When the device is offline, a toast is also shown.
 */
package cn.zendarel.worldcup.mvp.assist;

import android.os.Bundle;
import android.view.View;

import cn.zendarel.worldcup.bean.ShootAndAssists;
import cn.zendarel.worldcup.mvp.rank_list.RankListView;
import cn.zendarel.worldcup.mvp.shoot_assists.ShootAssistsHolder;
import cn.zendarel.worldcup.request.WorldCupRequestManager;
import cn.zendarel.worldcup.request.WorldCupResultSubscriber;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.log.Logs;
import com.zendarel.frame.util.NetworkUtils2;
import com.zendarel.frame.view.recyclerview.HeaderFooterAdapter;
import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.R;
import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.impression.utils.ToastUtils;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class AssistListPresenter extends LazyFragmentPresenter implements OnRefreshListener {
    /**
     * Created once and then cleared and refilled on each successful load, so every adapter built
     * from it shares this one list instance.
     */
    private List<ShootAndAssists> mDataList;
    /**
     * Stays 0 if the argument is missing or not a number.
     */
    private int tabType;
    /**
     * Replaced by a new adapter on each non-empty load. It stays null until the first non-empty
     * result arrives.
     */
    private HeaderFooterAdapter<ShootAndAssists> mAdapter;


    /**
     * Stores the tab type as a string under the key "tab_type". initData later parses it back into
     * an int.
     */
    public static LazyFragmentPresenter newInstance(String tabType) {
        AssistListPresenter listPresenter = new AssistListPresenter();
        Bundle bundle = new Bundle();
        bundle.putString("tab_type", tabType);
        listPresenter.setArguments(bundle);
        return listPresenter;
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    public RankListView createView() {
        return new AssistListView();
    }

    @Override
    public void initData(Bundle bundle, Bundle savedInstanceState) {
        // A null bundle skips the parse entirely, leaving tabType at 0.
        if (null != bundle) {
            String typeStr = bundle.getString("tab_type");
            try {
                // For example, "2" gives 2. Null or non-numeric text throws NumberFormatException,
                // which is logged, and tabType keeps its previous value.
                tabType = Integer.parseInt(typeStr);
            } catch (Exception e) {
                Logs.logE(e);
            }
        }
        ((RankListView) mView).setRefreshListener(this);
    }

    @Override
    public void onFirstVisible() {
        // Loads with isRefresh set to false, so a failure always replaces the screen with the
        // error view.
        loadAssists(false);
    }


    private void loadAssists(final boolean isRefresh) {
        // The request receives lifecycle so that its delivery can be tied to this presenter's
        // lifecycle.
        WorldCupRequestManager.getInstance().loadAssistorRank(tabType, new WorldCupResultSubscriber<List<ShootAndAssists>>() {
            @Override
            protected void onSuccess(List<ShootAndAssists> result) {
                handleList(result);
            }

            @Override
            public void onError(HttpError error) {
                // On refresh, the pull indicators are stopped first. Already loaded rows stay on
                // screen, and the error view appears only when the adapter is missing or has no
                // items.
                if (isRefresh) {
                    ((RankListView) mView).finishLoadMore();
                    ((RankListView) mView).complete();
                    if (mAdapter == null || mAdapter.getItemCount() < 1) {
                        showErrorView();
                    }
                } else {
                    showErrorView();
                }
                // This check is independent of the branch above, so an offline failure shows both
                // the error view and a toast.
                if (!NetworkUtils2.isNetworkConnected(ApplicationService.getService().getApplication())) {
                    ToastUtils.showShortToast(ApplicationService.getService().getApplication(), R.string.sol_error_net_connect);
                }
            }

            protected void handleList(List<ShootAndAssists> info) {
                showAssists(info);
            }
        }, lifecycle);
    }

    /**
     * Ends the refresh indicator, then rebuilds the list contents from the result.
     */
    private void showAssists(List<ShootAndAssists> obj) {
        ((RankListView) mView).complete();
        if (null == mDataList) {
            mDataList = new ArrayList<>();
        }
        mDataList.clear();
        // A null result is treated the same as an empty list.
        if (obj != null) mDataList.addAll(obj);
        if (mDataList.size() > 0) {
            ((RankListView) mView).setLoadMoreEnabled(true);
            ((RankListView) mView).showContent();
            // Builds a fresh adapter over mDataList on every non-empty load, with every row
            // rendered by ShootAssistsHolder regardless of the type argument.
            mAdapter = new HeaderFooterAdapter<ShootAndAssists>(mDataList) {
                @Override
                public ItemRenderer<ShootAndAssists> getItemView(Object type) {
                    return new ShootAssistsHolder();
                }
            };
            ((RankListView) mView).setAdapter(mAdapter);
        } else {
            ((RankListView) mView).setLoadMoreEnabled(false);
            // The now-empty list is pushed to the previous adapter, if one exists, so that stale
            // rows are not left behind the empty message.
            if (mAdapter != null) {
                mAdapter.updateData(mDataList);
            }
            showEmptyMessage();
        }
    }

    public void showEmptyMessage() {
        // Uses getActivity, so this must run while the presenter is still attached to an activity.
        String msg = getActivity().getString(R.string.sol_empty_no_assists);
        ((RankListView) mView).showMessage(msg);
    }

    private void showErrorView() {
        // Uses empty-view state 4 when offline and state 2 otherwise. In both cases the retry
        // click goes through onFirstVisible, which means a non-refresh load.
        if (!NetworkUtils2.isNetworkConnected(ApplicationService.getService().getApplication())) {
            ((RankListView) mView).getEmptyView().setState(4);
            ((RankListView) mView).getEmptyView().setRefreshClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    // Retrying calls loadAssists(false), so a second failure shows the error view
                    // again.
                    onFirstVisible();
                }
            });
        } else {
            ((RankListView) mView).getEmptyView().setRefreshClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    onFirstVisible();
                }
            });
            ((RankListView) mView).getEmptyView().setState(2);
        }
        ((RankListView) mView).showEmpty();
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull-to-refresh loads with isRefresh set to true, so a failure keeps any rows that are
        // already shown.
        loadAssists(true);
    }
}
