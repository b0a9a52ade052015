/*
 * Shows a ranked list of players' goal figures for one tab type, loading it the first time the
 * fragment becomes visible and again on pull-to-refresh. The "tab_type" argument is parsed to an
 * int in initData and sent to WorldCupRequestManager.loadShooterRank. A result goes through
 * showData, which refills the shared mDataList and either builds a ShootItemHolder adapter or
 * shows the empty message. A failure goes through showError, which sets the empty view's state by
 * connectivity and gives it a retry button that repeats the first load. All display work is done
 * through mView cast to the ShootMvpView that createView returns.
 */
package cn.zendarel.worldcup.mvp.shoot;

import android.os.Bundle;
import android.view.View;

import cn.zendarel.worldcup.bean.ShootAndAssists;
import cn.zendarel.worldcup.mvp.shoot.contract.ShootMvpView;
import cn.zendarel.worldcup.mvp.shoot.item.ShootItemHolder;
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

public class ShootFragment extends LazyFragmentPresenter implements OnRefreshListener {


    private int tabType;


    /**
     * The tab type travels as a string and initData parses it back, so it must hold a decimal
     * integer: "3" becomes tabType 3.
     */
    public static LazyFragmentPresenter newInstance(String tabType) {
        ShootFragment shootFragment = new ShootFragment();

        Bundle bundle = new Bundle();
        bundle.putString("tab_type", tabType);
        shootFragment.setArguments(bundle);

        return shootFragment;
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    public ShootMvpView createView() {
        return new ShootView();
    }

    @Override
    public void initData(Bundle bundle, Bundle savedState) {
        if (bundle != null) {
            String tabTypeStr = bundle.getString("tab_type");
            // A null or non-numeric argument makes parseInt throw; the exception is only logged
            // and tabType keeps its current value, which is 0 on a new instance.
            try {
                tabType = Integer.parseInt(tabTypeStr);
            } catch (Exception e) {
                Logs.logE(e);
            }

        }
        ((ShootMvpView) mView).setRefreshListener(this);
    }

    @Override
    public void onFirstVisible() {
        // The first load is not a refresh, so if it fails the error view always replaces the list.
        loadData(false);
    }

    /**
     * isRefresh only affects the error path; on success both kinds of load go through showData in
     * the same way.
     */
    private void loadData(final boolean isRefresh) {
        WorldCupRequestManager.getInstance().loadShooterRank(tabType, new WorldCupResultSubscriber<List<ShootAndAssists>>() {
            @Override
            protected void onSuccess(List<ShootAndAssists> list) {
                handleSuccess(list);
            }

            @Override
            public void onError(HttpError httpError) {
                // On a failed refresh the spinners are stopped first, and the error view appears
                // only if there is no adapter or it has no items, so rows already on screen stay
                // visible.
                if (isRefresh) {
                    ((ShootMvpView) mView).finishLoadMore();
                    ((ShootMvpView) mView).complete();

                    if (mAdapter == null || mAdapter.getItemCount() < 1) {
                        showError();
                    }
                } else {
                    showError();
                }
                //当前没网  再弹Toast
                if (!NetworkUtils2.isNetworkConnected(ApplicationService.getService().getApplication())) {
                    ToastUtils.showShortToast(ApplicationService.getService().getApplication(), R.string.sol_error_net_connect);
                }
            }

            protected void handleSuccess(List<ShootAndAssists> list) {
                showData(list);
            }
        }, lifecycle);
    }

    /**
     * Each result replaces the list rather than adding to it: mDataList is cleared and refilled,
     * and a null module counts as an empty result.
     */
    private void showData(List<ShootAndAssists> module) {
        ((ShootMvpView) mView).complete();
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.clear();
        if (module != null) {
            mDataList.addAll(module);
        }

        // When there are rows, a new adapter wrapping mDataList is built and set on every load.
        // When there are none, any existing adapter is given the now-empty list before the empty
        // message appears, so old rows do not remain.
        if (mDataList.size() > 0) {
            ((ShootMvpView) mView).setLoadMoreEnabled(true);
            ((ShootMvpView) mView).showDataView();
            mAdapter = new HeaderFooterAdapter<ShootAndAssists>(mDataList) {
                @Override
                public ItemRenderer<ShootAndAssists> getItemView(Object o) {
                    return new ShootItemHolder();
                }
            };
            ((ShootMvpView) mView).setAdapter(mAdapter);
        } else {
            ((ShootMvpView) mView).setLoadMoreEnabled(false);
            if (mAdapter != null) {
                mAdapter.updateData(mDataList);
            }
            showEmpty();
        }

    }

    public void showEmpty() {
        String emptyText = getActivity().getString(R.string.sol_empty_no_sheet);
        ((ShootMvpView) mView).showEmptyMessage(emptyText);
    }

    /**
     * The state is chosen by connectivity at the moment of failure: state 4 when offline and state
     * 2 otherwise. In both cases tapping retry calls onFirstVisible, which reloads as a
     * non-refresh.
     */
    private void showError() {
        if (!NetworkUtils2.isNetworkConnected(ApplicationService.getService().getApplication())) {
            ((ShootMvpView) mView).getEmptyView().setState(4);
            ((ShootMvpView) mView).getEmptyView().setRefreshClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UEMAgent.onClick(view);
                    onFirstVisible();
                }
            });
        } else {

            ((ShootMvpView) mView).getEmptyView().setRefreshClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UEMAgent.onClick(view);
                    onFirstVisible();
                }
            });
            ((ShootMvpView) mView).getEmptyView().setState(2);
        }

        ((ShootMvpView) mView).showError();
    }


    /**
     * mAdapter is null until the first non-empty result, and mDataList is null until the first
     * result of any kind; the load callbacks read and replace both.
     */
    private HeaderFooterAdapter<ShootAndAssists> mAdapter;
    private List<ShootAndAssists> mDataList;

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData(true);
    }
}
