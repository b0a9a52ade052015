/*
 * Fragment presenter that loads a points ranking when its tab first becomes visible and shows it
 * in a pull-to-refresh list. Each load hides the empty/error view, may show a loading dialog, and
 * asks WorldCupRequestManager for the ranking of tabType. The callback flattens each group's
 * entries into mDataList and feeds one shared adapter. An empty reply shows an empty state; a
 * failure shows one error state when offline and another when online, each with a retry. Both
 * success and failure dismiss the dialog and end any running refresh.
 */
package cn.zendarel.worldcup.mvp.score;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.zendarel.worldcup.bean.WorldCupScoreBean;
import cn.zendarel.worldcup.bean.response.WorldCupScoreListBean;
import cn.zendarel.worldcup.mvp.score.item.ScoreItemView;
import cn.zendarel.worldcup.mvp.score.view.ScoreView;
import cn.zendarel.worldcup.request.WorldCupRequestManager;
import cn.zendarel.worldcup.request.WorldCupResultSubscriber;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.log.Logs;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.NetworkUtils2;
import com.zendarel.frame.view.recyclerview.HeaderFooterAdapter;
import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class WorldCupScorePresenter extends LazyFragmentPresenter {

    /**
     * Sent with every request; it stays 0 unless the saved state carries a numeric "tab_type"
     * string.
     */
    private int tabType;
    private LoadingDialog mLoadingDialog;
    private HeaderFooterAdapter<WorldCupScoreListBean> mAdapter;
    private List<WorldCupScoreListBean> mDataList;

    @Override
    public MvpView createView() {
        return createScoreView();
    }

    /**
     * Stores the tab type as a String under "tab_type" in the fragment arguments; initData parses
     * that same key, but from the saved state.
     */
    public static LazyFragmentPresenter newInstance(String tabType){
        WorldCupScorePresenter fragment = new WorldCupScorePresenter();
        Bundle args = new Bundle();
        args.putString("tab_type",tabType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getPageName() {
        return "";
    }

    public ScoreView createScoreView(){
        return new WorldCupScoreView();
    }

    @Override
    public void initData(Bundle savedInstanceState, Bundle bundle) {
        // A missing or non-numeric "tab_type" leaves tabType unchanged; a parse failure is only
        // logged.
        if (savedInstanceState != null){
            String str = savedInstanceState.getString("tab_type");
            if (str != null){
                try {
                    tabType = Integer.parseInt(str);
                }catch (Exception e){
                    Logs.logE(e);
                }
            }
        }
        // Created once here; every callback clears and refills this same list, and the adapter is
        // built on it.
        mDataList = new ArrayList<WorldCupScoreListBean>();
        mLoadingDialog = new LoadingDialog(getActivity());
        ((ScoreView)mView).setLayoutManager(new LinearLayoutManager(getActivity()));
        ((ScoreView)mView).setRefreshListener(refreshListener);

    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The first request waits until the tab is first shown, and it shows the dialog.
        loadScores(true);
    }

    /**
     * isShow controls only the dialog: the first load and retries pass true, pull-to-refresh
     * passes false.
     */
    private void loadScores(boolean isShow){
        ((ScoreView)mView).getEmptyErrorView().setVisibility(View.GONE);
        if(mLoadingDialog == null){
            mLoadingDialog = new LoadingDialog(getActivity());
        }
        if (isShow){
            mLoadingDialog.show();
        }
        WorldCupRequestManager.getInstance().loadMatchPointRank(tabType, new WorldCupResultSubscriber() {
            @Override
            protected void onSuccess(Object data) {
                // Unchecked cast: a non-list reply throws here, while a list of other elements
                // fails only later, in the loop.
                List<WorldCupScoreBean> list = (List<WorldCupScoreBean>)data;
                onScoresLoaded(list);
            }

            protected void onScoresLoaded(List<WorldCupScoreBean> list){
                mLoadingDialog.dismiss();
                ((ScoreView)mView).finishRefresh();
                // Cleared before the empty check, so an empty reply also empties a list already on
                // screen through updateData.
                mDataList.clear();
                if (list == null || list.size() == 0){
                    if (mAdapter != null){
                        mAdapter.updateData(mDataList);
                    }
                    showEmpty();
                    return;
                }
                // Groups are appended in reply order, e.g. two groups of four entries give eight
                // rows; a group whose groupValue is null adds nothing.
                for (int i = 0; i < list.size(); i++) {
                    WorldCupScoreBean b = list.get(i);
                    if (b.groupValue != null){
                        mDataList.addAll(b.groupValue);
                    }
                }
                refreshAdapter();
            }

            @Override
            public void onError(HttpError error) {
                ((ScoreView)mView).finishRefresh();
                showNetError();
                mLoadingDialog.dismiss();
            }

            @Override
            public void handleWaitProgress(boolean isShow) {
                // Dismisses the dialog whenever the base class reports that waiting is over,
                // alongside the explicit dismiss calls.
                super.handleWaitProgress(isShow);
                if (!isShow){
                    mLoadingDialog.dismiss();
                }
            }
        }, lifecycle);
    }

    /**
     * When offline, the running refresh is finished and a toast is shown. No request is sent.
     */
    OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            if (!NetworkUtils2.isNetworkConnected(getActivity())){
                ((ScoreView)mView).finishRefresh();
                showToast(getResources().getString(R.string.sol_error_net_connect));
                return;
            }
            loadScores(false);
        }
    };

    /**
     * The adapter is created and attached on the first data; later loads reuse it. Each row
     * renders through a new ScoreItemView, whatever its type.
     */
    private void refreshAdapter() {
        if (mAdapter == null){
            mAdapter = new HeaderFooterAdapter<WorldCupScoreListBean>(mDataList) {
                @Override
                public ItemRenderer<WorldCupScoreListBean> getItemView(Object type) {
                    return new ScoreItemView();
                }
            };
            ((ScoreView)mView).setAdapter(mAdapter);
        }else{
            mAdapter.updateData(mDataList);
        }
    }

    /**
     * State 3 with the retry listener cleared, so the empty state offers no reload.
     */
    private void showEmpty() {
        ((ScoreView)mView).getEmptyErrorView().setState(3);
        ((ScoreView)mView).getEmptyErrorView().setRefreshClickListener(null);
        ((ScoreView)mView).getEmptyErrorView().setVisibility(View.VISIBLE);
    }

    /**
     * Connectivity is checked against the application context when the failure arrives: state 4
     * when offline, state 2 otherwise. Both retry buttons reload with the dialog shown.
     */
    private void showNetError() {
        if (!NetworkUtils2.isNetworkConnected(ApplicationService.getService().getApplication())){
            ((ScoreView)mView).getEmptyErrorView().setState(4);
            ((ScoreView)mView).getEmptyErrorView().setRefreshClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    loadScores(true);
                }
            });
        }else{
            ((ScoreView)mView).getEmptyErrorView().setRefreshClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    loadScores(true);
                }
            });
            ((ScoreView)mView).getEmptyErrorView().setState(2);
        }
        ((ScoreView)mView).getEmptyErrorView().setVisibility(View.VISIBLE);
    }

}
